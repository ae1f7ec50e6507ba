package zalvadex.netgame.wlt.util;

import org.obvorio.framework.android.game.core.graphics.LFont;
import org.obvorio.framework.android.game.core.graphics.LImage;
import org.obvorio.framework.android.game.core.graphics.device.LGraphics;

public class MyUtil {

	/**
	 * 根据起始数和随机范围创建随机数（返回 stardrand 到 stardrand + randMax 之间随机数）
	 * 
	 * @param stardrand
	 *            起始数
	 * @param randMax
	 *            随机范围
	 * @return
	 */
	public static byte createRandom(int stardrand, int randMax) {
		// The cast truncates toward zero and wraps anything outside -128..127. Math.random() is
		// below 1, so the top value stardrand + randMax is never returned. For example, (5, 3)
		// gives 5, 6 or 7.
		return (byte) (stardrand + Math.random() * randMax);
	}
	
	/**
	 * 根据传入两点坐标，求岀斜率
	 * 
	 * @param px
	 *            开始X坐标
	 * @param py
	 *            开始Y坐标
	 * @param ex
	 *            结束X坐标
	 * @param ey
	 *            结束Y坐标
	 * @return 相对斜率
	 */
	public static float caculateScope(float px, float py, float ex, float ey) {
		// If ex equals px, the float division gives infinity or NaN instead of throwing.
		return (ey - py) / (ex - px);
	}

	/**
	 * 根据斜率和参考点坐标，求出截距
	 * 
	 * @param k
	 *            斜率
	 * @param px
	 *            参考点X坐标
	 * @param py
	 *            参考点Y坐标
	 * @return 相对截距
	 */
	public static float caculateIntercept(float k, float px, float py) {
		return py - k * px;
	}

	/**
	 * 根据传入字符串，求出实际相对长度（汉字计为2，单字节字符计为1）
	 * 
	 * @param str
	 *            字符串
	 * @param strType
	 *            字符编码
	 * @return 相对长度
	 */
	public static int getChineseLength(String str, String strType) throws Exception {
		int j = 0;
		int k = 0;
		// A null or empty string returns 0 without being encoded.
		if ((str != null) && (str.length() > 0)) {
			short tmpst;
			byte b_name[] = str.getBytes(strType);

			do {
				// Only the high nibble of the lead byte decides how many bytes to skip. Every
				// multi-byte character counts as 2. For example, a UTF-8 character E4 B8 AD has
				// nibble 0xE0, so it skips 3 bytes and counts 2.
				tmpst = (short) (b_name[j] & 0xF0);
				if (tmpst >= 0xB0) {
					if (tmpst < 0xC0) { // 所以第一个字节等于0xB0～0xF7为双字节汉字的处理方法
						j += 2;
						k += 2;
					} else if (tmpst == 0xC0 || tmpst == 0xD0) {
						j += 2;
						k += 2;
					} else if (tmpst == 0xE0) {
						j += 3;
						k += 2;
					} else if (tmpst == 0xF0) {
						// For 0xF0 lead bytes, the low nibble picks a skip of 4, 5 or 6 bytes.
						short tmpst0 = (short) (((short) b_name[j]) & 0x0F);
						if (tmpst0 == 0) {
							j += 4;
							k += 2;
						} else if (tmpst0 > 0 && tmpst0 < 12) {
							j += 5;
							k += 2;
						} else if (tmpst0 > 11) {
							j += 6;
							k += 2;
						}
					}
				} else {
					j++;
					k++;
				}
			} while (j <= (b_name.length - 1));
		}
		return k;
	}

	/**
	 * 绘制多行文本
	 * 
	 * @param g
	 * @param src
	 * @param rectw
	 * @param font
	 * @param x
	 * @param y
	 * @param offsetX
	 * @param offsetY
	 * @return 最后一行的纵坐标
	 */
	public static int drawMultiLineString(LGraphics g, String src, int rectw, LFont font, int x, int y, int offsetX,
			int offsetY) {
		int linewidth = 0;
		int charx = x + offsetX;
		int chary = y + offsetY;

		int maxLineWidth = rectw - offsetX * 2;

		for (int index = 0; index < src.length(); index++) {
			char temp = src.charAt(index);
			linewidth += font.charWidth(temp);

			if (temp == 9) { // key tab
				charx += font.charWidth('我'); // tab设置为一个汉字宽度
			} else if (temp == '\n') { // 回车切换下一行
				linewidth = 0;
				charx = x + offsetX;
				chary += font.getHeight();
			} else if (linewidth > maxLineWidth) {
				linewidth = 0;
				charx = x + offsetX;
				chary += font.getHeight();
				index--;
			} else {
				g.drawChar(temp, charx, chary);
				charx += font.charWidth(temp);
			}
		}

		return chary;
	}

	/**
	 * 切割图像
	 * 
	 * @param img
	 * @param framew
	 * @param frameh
	 * @return
	 */
	public static LImage[] loadClipImages(LImage img, int framew, int frameh) {
		int col = img.getWidth() / framew;
		int row = img.getHeight() / frameh;
		LImage[] tempImgs = new LImage[row * col];
		for (int i = 0; i < tempImgs.length; i++) {
			int imgx = i % col * framew;
			int imgy = i / col * frameh;
			tempImgs[i] = LImage.createImage(img, imgx, imgy, framew, frameh, 0);
		}
		return tempImgs;
	}
}
