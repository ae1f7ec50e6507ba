/*
 * Shows a help screen in two modes: mode 1 draws the rules text as a vertically scrolled list, and
 * mode 2 shows six full-screen images that are swiped sideways. onLoad creates the images, the
 * back button and the page array, then sets m_isLoadOver; draw, alter and every touch handler do
 * nothing until that flag is true. The three touch handlers share drag state: down records the
 * origin, move applies offsets, and up clamps the text scroll or picks a page and sets each page's
 * destX. alter then eases each page's srcX toward destX for up to two seconds, while pageQ slides
 * the tab highlight toward the chosen tab each frame.
 */
package zalvadex.netgame.wlt.Interface;

import zalvadex.netgame.wlt.activity.MainActivity;
import zalvadex.netgame.wlt.ui.LogoLoadInfo;
import zalvadex.netgame.wlt.ui.MGButton;
import zalvadex.netgame.wlt.util.Point;

import org.obvorio.framework.android.game.core.LSystem;
import org.obvorio.framework.android.game.core.graphics.LImage;
import org.obvorio.framework.android.game.core.graphics.Screen;
import org.obvorio.framework.android.game.core.graphics.device.LGraphics;
import org.obvorio.framework.android.game.core.timer.LTimerContext;

/**
 * Screen driven by the framework's callbacks; m_iShowMode picks which drawing and touch branch
 * runs.
 */
public class HelpInterface extends BaseScreen{

    private MGButton m_btnback;
    private LImage j_tButton;
    private LImage j_tButtonDown;
    private LImage j_tButtonDownNull;
    private Point m_pointBack;
    /**
     * Hit box of the first tab, at (448,40) with size 148x62; the touch tests use strict
     * inequalities, so a touch exactly on an edge does not count.
     */
    private Point ConWin2;
    private Point ConWin3;
    /**
     * Highlight drawn behind the tab titles at x+450, so it sits under whichever tab x has slid
     * to.
     */
    private LImage imagemyFridend;

    private LImage m_imgbg; //背景图片
    private LImage m_imgTopbg; //头部图片
    /**
     * Each entry is drawn as its own line, 25 px below the previous one, and empty strings give
     * blank lines.
     */
    private String[] m_TextHelp = new String[]{  //帮助文本
            "丹东五狼腿是丹东地区特有的扑克牌玩法，玩法独",
            "特，超高的娱乐性一直深受广大丹东玩家的喜爱。",
            "",
            "【使用牌数】",
            "",
            "四个人，打对家，使用两副完整的扑克。",
            "",
            "【对家】",
            "",
            "对门为一伙。",
            "",
            "【牌型】",
            "",
            "单，对，顺子（3到A，3张及以上连续的牌可成顺子），",
            "炸弹（3张或3张以上同点数牌均为炸弹）",
            "顺子（3到A，3张及以上连续的牌可成顺子）",
            "双顺（例如33 44 55 66）三顺以上不能出（例如333 444 555，这样的牌不能出）",
            "最多为双顺子",
            "俩王（大小王不可混在一起出）",
            "腿（5、10、K各一张。有纯腿和假腿之分，一色的牌组成的腿算纯腿，混色的算假腿）",
            "例如：红桃5 10 K，就是纯腿，一张红桃5，黑桃10和K，就是假腿。",
            "",
            "【牌的大小】",
            "",
            "单管单，对管对，顺子管顺子。炸弹，俩王（2个同样的王）和腿可以管单、对、顺子。",
            "单张：大王，小王，2，A，K，Q，J，10，9，8，7，6，5，4，3",
            "纯腿（红桃>方片>黑桃>草花）>俩大王>俩小王>假腿>8张炸>7张炸>……>3张炸",
            "",
            "【出牌规则】",
            "",
            "一张特殊3，第一把抓到特殊3的先出牌。对家接风。",
            "",
            "【胜负判定】",
            "",
            "根据分数多少判断。5为5分，10为10分，K为10分，",
            "两副牌共200分，捡分多的一伙为胜方。",
            "一家出牌其他人管不上，则此家捡当轮出的所有的分，对门两家的分算到一起。",
            "另外，抓到一个人，抓人的一方+20分，被抓的一方-20分；抓两个人，",
            "则抓人的一方+40分，被抓的一方-40分。（例如：出完牌顺序为A B A B ，",
            "那么此局B伙要给A伙20分；又例如：出完牌顺序为 A A B B ，",
            "那么此局B伙要给A伙40分）爆：一方捡满200分，抓对方两人，算爆，",
            "得440分。其中400分为200暴后，翻倍所得，40分为抓俩人所得。",
            "被爆一方负40分。只有捡200分抓俩人才算爆，只抓一个人不算。",
          };

    /**
     * Six image pages; srcX is where a page is drawn now and destX is where the snap animation
     * moves it.
     */
    private help[] m_infoHelp;
    private class help{
        LImage srcImg;
        int srcX;
        int destX;

        public help(LImage img, int x)
        {
            srcImg = img;
            srcX = x;
        }
    };

    /**
     * Horizontal drag: m_iDownX keeps the x of the touch-down so the whole swipe can be measured
     * on release, and m_iRemX keeps the last applied x for incremental moves.
     */
    private int m_iDownX;
    private int m_iRemX;
    /**
     * Vertical drag origin for the text; it is moved to the current y each time a scroll step is
     * applied.
     */
    private int m_iDownY;
    private int m_iRemY;
    private boolean m_bTouchDown;
    private boolean m_bTouchMove;

    /**
     * Set when a snap starts; alter stops easing 2000 ms after m_lngStartAnimi.
     */
    private boolean m_bShowAnimi;
    private long m_lngStartAnimi;

    /**
     * Index of the page being snapped to, clamped to 0..5 on touch up.
     */
    private int m_iCurPage;

    private LImage m_imgHelp1;
    private LImage m_imgHelp2;
    private LImage m_imgHelp3;
    private LImage m_imgHelp4;
    private LImage m_imgHelp5;
    private LImage m_imgHelp6;

    /**
     * 1 shows the rules text, 2 shows the swipeable image pages.
     */
    private int m_iShowMode=1;

    /**
     * Current offset of the tab highlight, which pageQ steps toward selectNum*150.
     */
    int x=0;
    /**
     * Vertical scroll offset of the text, added to each line's y and clamped to -700..0 when a
     * drag ends.
     */
    private int m_help_y=0;

    private boolean m_isLoadOver = false;
    public HelpInterface() {
        m_pointBack=new Point(752,8,40,40);
        m_pointBack.setSrc(1,1);

    }

    @Override
    public void onLoad() {
        // Set before anything else so draw can ask it whether the loading view is still showing.
        setM_infoLoad(new LogoLoadInfo());

        // The two tabs sit side by side, covering x 448..596 and 596..744.
        ConWin2 = new Point(448, 40, 148, 62);
        ConWin2.setSrc(1, 1);
        ConWin3 = new Point(596, 40, 148, 62);
        ConWin3.setSrc(1, 1);

        imagemyFridend = new LImage("assets/Friend/z_0.png");

        m_imgbg=new LImage("assets/Friend/bg_0.png");
        m_imgTopbg=new LImage("assets/Friend/h_bg.png");

        j_tButton = new LImage("assets/Friend/c_0.png");
        j_tButtonDown = new LImage("assets/Friend/c_1.png");
        j_tButtonDownNull = new LImage("assets/Friend/c_2.png");

        // The back button forwards clicks to onHelpSendBackBtn, which hands them to the activity's
        // back-key handling.
        m_btnback = new MGButton(j_tButton, j_tButtonDown, j_tButtonDownNull, 15, 12) {
            @Override
            public void onClick() {
                onHelpSendBackBtn();
            }
        };

        m_imgHelp1=new LImage("assets/help1.png");
        m_imgHelp2=new LImage("assets/help2.png");
        m_imgHelp3=new LImage("assets/help3.png");
        m_imgHelp4=new LImage("assets/help4.png");
        m_imgHelp5=new LImage("assets/help5.png");
        m_imgHelp6=new LImage("assets/help6.png");

        // Page i starts at srcX 800*i, so the pages lie in a row one screen width apart, with page
        // 0 in view.
        m_infoHelp=new help[6];
        m_infoHelp[0]=new help(m_imgHelp1, 0);
        m_infoHelp[1]=new help(m_imgHelp2, 800);
        m_infoHelp[2]=new help(m_imgHelp3, 800*2);
        m_infoHelp[3]=new help(m_imgHelp4, 800*3);
        m_infoHelp[4]=new help(m_imgHelp5, 800*4);
        m_infoHelp[5]=new help(m_imgHelp6, 800*5);

        // Set last, so no callback touches the images or the page array before they all exist.
        m_isLoadOver = true;
    }
    String[] pageTitles={"游戏规则","桌面指南"};//帮助标题
    /**
     * Moves the highlight 30 px per call toward selectNum*150; since 150 is a multiple of 30 it
     * lands exactly, e.g. from 0 to tab 1 it goes 30, 60, 90, 120, 150 over five frames. It is
     * called once per draw, so its speed follows the frame rate.
     */
    public	void	pageQ()
    {
        if(x<selectNum*150)
        {
            x+=30;
        }else if(x>selectNum*150){
            x-=30;
        }
    }
    /**<b>回调函数</b>
     * 功能:绘制图像
     * 被lgame框架自动调用,要自定义绘制的东西在这里
     */
    @Override
    public void draw(LGraphics g) {

        if(m_isLoadOver)
        {
            if (getM_infoLoad().isM_bShowLoading()) {
                getM_infoLoad().draw(g);
            } else {
                // Both modes draw the background, header, highlight, tab titles and back button;
                // they differ in whether the body is text or the image pages.
                switch(m_iShowMode){
                    case 1:{
                        g.drawImage(m_imgbg,0,0);
                        g.drawImage(m_imgTopbg, 0, 0);
                        g.drawImage(imagemyFridend,x+450, 10);
                        pageQ();
                        for(int i=0;i<pageTitles.length;i++){
                            drawMString(g,pageTitles[i],480+i*150,45,22,0xffffff);
                        }
                        m_btnback.draw(g);
                        // Clips to the area below the header, y 70 to 480, so text scrolled upward
                        // does not cover the tabs.
                        g.setClip(0,70,800,410);
                        for(int i=0 ;i<m_TextHelp.length;i++)
                        {
                            drawMString(g, m_TextHelp[i],50,100+i*25+m_help_y,18, 0xffffff);
                        }
                        };break;
                    case 2:{
                            g.drawImage(m_imgbg,0,0);
                            for(int i=0 ;i<m_infoHelp.length;i++)
                            {
                                // All six pages are drawn every frame at srcX+30, y 65; which page
                                // is visible depends only on its srcX.
                                g.drawImage(m_infoHelp[i].srcImg, m_infoHelp[i].srcX+30, 65, 800,480 ,0,0, 800,480);
                            }
                            // The header is drawn after the pages so it covers their top edge.
                            g.drawImage(m_imgTopbg, 0, 0);
                            m_btnback.draw(g);
                            g.drawImage(imagemyFridend,x+450,10);
                            pageQ();
                            for(int i=0;i<pageTitles.length;i++){
                                drawMString(g,pageTitles[i],480+i*150,45,22,0xffffff);
                            }
                            };break;
                }
            }

        }
    }


    /**
     * Sets font size and colour on the shared graphics context, so both stay in effect for any
     * later drawing that does not set them.
     */
    public void drawMString(LGraphics g , String str , int x , int y ,int fontSiz , int color){
        g.setFont(fontSiz);
        g.setColor(color);
        g.drawString(str,x,y);
    }


    /**<b>回调函数</b>
     * 功能:进行逻辑运算
     * 被lgame框架自动调用,要自定义运算的东西在这里
     */
    @Override
    public void alter(LTimerContext timer) {

        if(m_isLoadOver)
        {
            // Easing runs only while no drag is moving the pages, so it never fights the finger's
            // offsets.
            if(m_bShowAnimi && !m_bTouchMove){
                for(int i=0; i<m_infoHelp.length; i++)
                {
                    if(m_infoHelp[i].srcX - m_infoHelp[i].destX >0)
                    {
                        // Eases each page halfway toward its target every frame, rounding the step
                        // up, e.g. srcX 800 with destX 0 goes 800, 400, 200, 100 and so on, and a
                        // gap of 1 closes. The >= and <= checks clamp any overshoot to destX.
                        m_infoHelp[i].srcX = (m_infoHelp[i].srcX-(m_infoHelp[i].srcX - m_infoHelp[i].destX + 1)/2);
                        if(m_infoHelp[i].srcX<=m_infoHelp[i].destX)
                        {
                            m_infoHelp[i].srcX = m_infoHelp[i].destX;
                        }
                    } else if(m_infoHelp[i].srcX - m_infoHelp[i].destX <0)
                    {
                        // Mirror of the case above for a negative gap; Java division truncates
                        // toward zero, so srcX -800 with destX 0 gives (-801)/2 = -400 and srcX
                        // becomes -400, and a gap of -1 closes in one step.
                        m_infoHelp[i].srcX = (m_infoHelp[i].srcX-(m_infoHelp[i].srcX - m_infoHelp[i].destX - 1)/2);
                        if(m_infoHelp[i].srcX>=m_infoHelp[i].destX)
                        {
                            m_infoHelp[i].srcX = m_infoHelp[i].destX;
                        }
                    } else
                    {
                        m_infoHelp[i].srcX = m_infoHelp[i].destX;
                    }
                }
                // After two seconds the animation stops even if some page has not reached destX,
                // and the pages stay where they are.
                if(System.currentTimeMillis()-m_lngStartAnimi > 2000)
                {
                    m_bShowAnimi = false;
                }
            }
        }
    }
    /**<b>回调函数</b>
     * 功能:触屏按下事件
     * @param LTouch e  传递过来的触屏事件
     */
    int selectNum=0;
    @Override
    public void onTouchDown(Screen.LTouch e) {

        if(m_isLoadOver)
        {
            float x = e.getX();
            float y = e.getY();
            switch(m_iShowMode){
                case 1:{
                    // The back button gets the touch first; if it takes it, the tab and drag
                    // checks are skipped.
                    if(!m_btnback.onTouchDown((int)x, (int)y)){
                        if(x>ConWin2.getX()&&x<ConWin2.getX()+ConWin2.getW()&&y>ConWin2.getY()&&y<ConWin2.getY()+ConWin2.getH()){
                            selectNum=0;
                        }else if(x>ConWin3.getX()&&x<ConWin3.getX()+ConWin3.getW()&&y>ConWin3.getY()&&y<ConWin3.getY()+ConWin3.getH()){
                            // Tapping the second tab switches to image mode, and the highlight
                            // then slides over under pageQ.
                            selectNum=1;
                            m_iShowMode=2;
                        }else{
                            // A touch outside the button and tabs starts a vertical text drag.
                            m_bTouchDown = true;
                            m_iDownY = (int)y;
                            m_iRemY = (int)y;
                        }

                    };break;
                }
                case 2:{
                    if(!m_btnback.onTouchDown((int)x, (int)y)){
                        if(x>ConWin2.getX()&&x<ConWin2.getX()+ConWin2.getW()&&y>ConWin2.getY()&&y<ConWin2.getY()+ConWin2.getH()){
                            selectNum=0;
                            m_iShowMode=1;
                        }else if(x>ConWin3.getX()&&x<ConWin3.getX()+ConWin3.getW()&&y>ConWin3.getY()&&y<ConWin3.getY()+ConWin3.getH()){
                            selectNum=1;
                            m_iShowMode=2;
                        }else{
                            // In image mode a touch elsewhere starts a horizontal drag, recording
                            // both the origin and the last applied x.
                            m_bTouchDown = true;
                            m_iDownX = (int)x;
                            m_iRemX = (int)x;
                        }
                    };break;
                }

            }
        }
    }

    /**<b>回调函数</b>
     * 功能:触屏移动事件
     * @param LTouch e  传递过来的触屏事件
     */
    @Override
    public void onTouchMove(Screen.LTouch e) {

        if(m_isLoadOver)
        {
            float x = e.getX();
            float y = e.getY();
            int moveX = 0;
            int moveY = 0;
            switch(m_iShowMode){
                case 1:{
                    if(!m_btnback.onTouchMove((int)x, (int)y)){
                        if(x>ConWin2.getX()&&x<ConWin2.getX()+ConWin2.getW()&&y>ConWin2.getY()&&y<ConWin2.getY()+ConWin2.getH()){

                        }else if(x>ConWin3.getX()&&x<ConWin3.getX()+ConWin3.getW()&&y>ConWin3.getY()&&y<ConWin3.getY()+ConWin3.getH()){

                        }else{
                            // Only a drag that began outside the button and tabs moves the text.
                            if(m_bTouchDown)
                            {
                                moveY = (int)(y-m_iDownY);
                                // Moves of 3 px or less are ignored, and because m_iDownY only
                                // changes when a step is applied, small moves add up, e.g. from y
                                // 100, a move to 102 is ignored and a move to 104 applies 4.
                                if(Math.abs(moveY) > 3)
                                {
                                    m_help_y+=moveY;
                                    m_iDownY = (int)y;

                                    m_bTouchMove = true;
                                }
                            }
                        }
                    };break;
                }
                case 2:{
                    if(!m_btnback.onTouchMove((int)x, (int)y)){
                        if(x>ConWin2.getX()&&x<ConWin2.getX()+ConWin2.getW()&&y>ConWin2.getY()&&y<ConWin2.getY()+ConWin2.getH()){

                        }else if(x>ConWin3.getX()&&x<ConWin3.getX()+ConWin3.getW()&&y>ConWin3.getY()&&y<ConWin3.getY()+ConWin3.getH()){

                        }else{
                            if(m_bTouchDown)
                            {
                                moveX = (int)(x-m_iRemX);
                                if(Math.abs(moveX) > 2)
                                {
                                    // Every page shifts by the same delta, which keeps their 800
                                    // px spacing.
                                    for(int i=0; i<m_infoHelp.length; i++)
                                    {
                                        m_infoHelp[i].srcX = (m_infoHelp[i].srcX+moveX);
                                    }
                                    m_iRemX = (int)x;
                                    m_bTouchMove = true;
                                }
                            }
                        }
                    };break;
                }

            }
        }

    }

    /**<b>回调函数</b>
     * 功能:触屏抬起事件
     * @param LTouch e  传递过来的触屏事件
     */
    @Override
    public void onTouchUp(Screen.LTouch e) {

        if(m_isLoadOver)
        {
            float x = e.getX();
            float y = e.getY();
            switch(m_iShowMode){
                case 1:{
                    // The scroll is clamped only after a drag that actually moved, and before the
                    // button sees the release.
                    if(m_bTouchMove)
                    {
                        m_bTouchDown = false;
                        m_bTouchMove = false;
                        if(m_help_y > 0)
                        {
                            m_help_y = 0;
                        }
                        if(m_help_y<-700)
                        {
                            m_help_y=-700;
                        }}
                    if(!m_btnback.onTouchUp((int)x, (int)y)){
                        if(x>ConWin2.getX()&&x<ConWin2.getX()+ConWin2.getW()&&y>ConWin2.getY()&&y<ConWin2.getY()+ConWin2.getH()){

                        }else if(x>ConWin3.getX()&&x<ConWin3.getX()+ConWin3.getW()&&y>ConWin3.getY()&&y<ConWin3.getY()+ConWin3.getH()){

                        }else{

                        }
                    };break;
                }
                case 2:{
                    if(!m_btnback.onTouchUp((int)x, (int)y)){
                        if(x>ConWin2.getX()&&x<ConWin2.getX()+ConWin2.getW()&&y>ConWin2.getY()&&y<ConWin2.getY()+ConWin2.getH()){

                        }else if(x>ConWin3.getX()&&x<ConWin3.getX()+ConWin3.getW()&&y>ConWin3.getY()&&y<ConWin3.getY()+ConWin3.getH()){

                        }else{
                            if(m_bTouchMove)
                            {
                                m_bTouchDown = false;
                                m_bTouchMove = false;
                                int moveX = 0;
                                moveX = (int)(x-m_iDownX);
                                // Measured from the touch-down x, so this is the length of the
                                // whole swipe rather than the last step.
                                if(Math.abs(moveX)>2)
                                {
                                    // A swipe right of more than 100 px goes back a page and one
                                    // left of more than 100 px goes forward; shorter swipes keep
                                    // the page and just snap it back into place.
                                    if(moveX>100)
                                    {
                                        m_iCurPage -= 1;
                                    }
                                    if(moveX<-100)
                                    {
                                        m_iCurPage += 1;
                                    }
                                    if(m_iCurPage<0)
                                    {
                                        m_iCurPage = 0;
                                    }
                                    // 5 is the last index of the six pages.
                                    if(m_iCurPage>=5)
                                    {
                                        m_iCurPage = 5;
                                    }

                                    if(m_iCurPage >= 0&&m_iCurPage <= 5)
                                    {
                                        // Shifts every page so the chosen page lands at x 0, e.g.
                                        // after a 150 px left swipe from page 0, page 1 sits at
                                        // 650, m_iCurPage becomes 1, the shift is -650, so page 1
                                        // targets 0 and page 0 targets -800.
                                        int iMoveWidth = -m_infoHelp[m_iCurPage].srcX;
                                        for(int i=0; i<m_infoHelp.length; i++)
                                        {
                                            m_infoHelp[i].destX = (m_infoHelp[i].srcX+iMoveWidth);
                                        }
                                        // Restarts the two-second easing window that alter checks.
                                        m_bShowAnimi = true;
                                        m_lngStartAnimi = System.currentTimeMillis();
                                    }
                                }
                            }
                        }
                    };break;
                }

            }
        }
    }


    /**
     * Sets page 0 as the snap target on the image pages and shows the text mode.
     */
    public void onHelpSendBtn1()
    {
        m_iCurPage = 0;
        int iMoveWidth = -m_infoHelp[m_iCurPage].srcX;
        for(int i=0; i<m_infoHelp.length; i++)
        {
            m_infoHelp[i].destX = (m_infoHelp[i].srcX+iMoveWidth);
        }
        m_bShowAnimi = true;
        m_lngStartAnimi = System.currentTimeMillis();
        m_iShowMode=1;
    }
    /**
     * Snaps the image pages to page 1 and shows the image mode.
     */
    public void onHelpSendBtn2()
    {
        m_iCurPage = 1;
        int iMoveWidth = -m_infoHelp[m_iCurPage].srcX;
        for(int i=0; i<m_infoHelp.length; i++)
        {
            m_infoHelp[i].destX = (m_infoHelp[i].srcX+iMoveWidth);
        }
        m_bShowAnimi = true;
        m_lngStartAnimi = System.currentTimeMillis();
        m_iShowMode=2;
    }
    public	void	onHelpSendBackBtn()
    {
        // Relies on the hosting activity being MainActivity; the cast throws ClassCastException
        // otherwise.
        MainActivity main = (MainActivity)LSystem.getActivity();
        main.onBackKeyDown();
    }


    public boolean isM_isLoadOver() {
        return m_isLoadOver;
    }

    /**
     * Setting this to false makes draw, alter and all touch handlers do nothing.
     */
    public void setM_isLoadOver(boolean m_isLoadOver) {
        this.m_isLoadOver = m_isLoadOver;
    }

    @Override
    public void dispose()
    {
        // Releases the parent's resources first, then this screen's images and button, and nulls
        // the fields.
        super.dispose();
        j_tButton.dispose();
        j_tButton = null;
        if(j_tButtonDown != null)
        {
            j_tButtonDown.dispose();
            j_tButtonDown = null;
        }
        if(j_tButtonDownNull != null)
        {
            j_tButtonDownNull.dispose();
            j_tButtonDownNull = null;
        }
        m_imgTopbg.dispose();
        m_imgTopbg = null;
        m_imgbg.dispose();
        m_imgbg = null;
        m_btnback.dispose();
        m_btnback = null;
        m_imgHelp1.dispose();
        m_imgHelp2.dispose();
        m_imgHelp3.dispose();
        m_imgHelp4.dispose();
        m_imgHelp5.dispose();
        m_imgHelp6.dispose();
        m_imgHelp1 = null;
        m_imgHelp2 = null;
        m_imgHelp3 = null;
        m_imgHelp4 = null;
        m_imgHelp5 = null;
        m_imgHelp6 = null;
        // Drops the page entries, whose images were released just above.
        for(int i=0; i<m_infoHelp.length; i++)
        {
            m_infoHelp[i] = null;
        }
        m_infoHelp = null;
        // Releases every image the framework still tracks, then asks the framework for a garbage
        // collection.
        LImage.disposeAll();
        LSystem.gc();
    }
}
