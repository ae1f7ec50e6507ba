package zalvadex.netgame.wlt.wbTool;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * 工具方法：文字替换、级别称号、图片合成。
 */
public class WbTool {

	// 级别称号表: a balance of at least GRADE_MONEY[i] gives GRADE_NAME[i + 1]; below the first
	// threshold (including negative balances) the first title is used.
	private static final long[] GRADE_MONEY = { 1000L, 5000L, 10000L, 50000L, 100000L,
			500000L, 1000000L, 5000000L, 10000000L };
	private static final String[] GRADE_NAME = { "贫农", "佃户", "中农", "富农", "地主",
			"财主", "富商", "富翁", "大富翁", "富甲天下" };

	/**
	 * 替换字符串中所有的 from 为 to（按字面，不是正则）
	 * For example manageString("经验场", "经验", "金币") gives "金币场". A null src is returned as is.
	 */
	public static String manageString(String src, String from, String to) {
		if (src == null || from == null || from.length() == 0) {
			return src;
		}
		return src.replace(from, to == null ? "" : to);
	}

	/**
	 * 根据金币（或积分）数得到级别称号
	 */
	public static String getGradeString(long money) {
		int i = 0;
		while (i < GRADE_MONEY.length && money >= GRADE_MONEY[i]) {
			i++;
		}
		return GRADE_NAME[i];
	}

	/**
	 * 合成分享图：把前景（缩小后的截屏）画在背景正中。
	 * Returns a new ARGB_8888 bitmap the size of the background; neither argument is changed or
	 * recycled, so the caller may recycle both afterwards. With one argument null, a copy of the
	 * other is returned; with both null, null.
	 */
	public static Bitmap mergeBitmap(Bitmap background, Bitmap foreground) {
		Bitmap base = background != null ? background : foreground;
		if (base == null) {
			return null;
		}
		Bitmap result = Bitmap.createBitmap(base.getWidth(), base.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		if (background != null) {
			canvas.drawBitmap(background, 0, 0, null);
		}
		if (foreground != null) {
			float left = (result.getWidth() - foreground.getWidth()) / 2f;
			float top = (result.getHeight() - foreground.getHeight()) / 2f;
			canvas.drawBitmap(foreground, left, top, null);
		}
		return result;
	}
}
