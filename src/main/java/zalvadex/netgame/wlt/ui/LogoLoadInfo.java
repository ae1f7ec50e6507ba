/*
 * Draws a full-screen 800x480 splash image with a white message centered at (400, 377), or a fixed
 * prompt when no message is set. m_bShowLoading is only stored and returned for callers.
 */
package zalvadex.netgame.wlt.ui;

import org.obvorio.framework.android.game.core.graphics.LColor;
import org.obvorio.framework.android.game.core.graphics.LImage;
import org.obvorio.framework.android.game.core.graphics.device.LGraphics;

public class LogoLoadInfo {

	
	public void draw(LGraphics g)
	{
		g.drawImage(m_imgLoading, 0, 0, 800, 480);
		g.setFont(26);
		g.setColor(LColor.white);
		// An empty message, the field's initial value, shows the default prompt.
		if("".equals(m_strLoadMessage))
			g.drawCenterString("正在加载，请稍后", 400, 377);//最后两个参数是坐标
		else
			g.drawCenterString(m_strLoadMessage, 400, 377);//最后两个参数是坐标
	}
	private boolean m_bShowLoading = false;
	public boolean isM_bShowLoading() {
		return m_bShowLoading;
	}

	public void setM_bShowLoading(boolean m_bShowLoading) {
		this.m_bShowLoading = m_bShowLoading;
	}
	private String m_strLoadMessage = "";
	private LImage m_imgLoading = new LImage("assets/loading.png");
	public String getM_strLoadMessage() {
		return m_strLoadMessage;
	}
	public void setM_strLoadMessage(String m_strLoadMessage) {
		this.m_strLoadMessage = m_strLoadMessage;
	}
	
    /**
     * Nulls the image, so draw must not be called afterwards.
     */
    public void dispose()
    {
    	m_imgLoading.dispose();
    	m_imgLoading = null;
    }
}
