/*
 * Scrollable vertical list of text items inside a Panel, reporting a tapped item through the
 * abstract onClick. Each item keeps a current y (srcY) and a target y (destY). Dragging shifts
 * every srcY through setItemsY; when a drag ends, whether by release or by leaving the panel, a
 * list pushed past either limit gets a destY that brings it back. The caller must then call alert
 * repeatedly, which moves each srcY halfway to its destY per call for up to 2000 ms.
 */
package zalvadex.netgame.wlt.ui;

import org.obvorio.framework.android.game.core.graphics.LImage;
import org.obvorio.framework.android.game.core.graphics.device.LGraphics;

public abstract class GSelect extends Panel {

    private boolean m_bTouchDown;
    private float m_iTouchDownX;
    private float m_iTouchDownY;
    /**
     * Index of the item under the last touch-down, or -1 when none is selected.
     */
    private int m_iCurrentItem=-1;
    private int itemHeight=40;
    private selectItem[] m_itemSelect;
    /**
     * True while alert should keep moving items toward destY; set when a drag ends out of bounds.
     */
    private boolean m_bShowAnimi=false;
    private boolean m_bTouchMove=false;
    private long m_lngStartAnimi;
    private long m_lngTouchDown;
    public GSelect(int x,int y,LImage m_imgPanel,String[] itemList){
        super(x, y,m_imgPanel);
        // The array is sized once here; later addItem calls must not pass more items than this
        // constructor received.
        m_itemSelect=new selectItem[itemList.length];
        m_lngStartAnimi=0;

        for(int i=0;i<m_itemSelect.length;i++){
            m_itemSelect[i]=new selectItem();
        }

        addItem(itemList);

    }
    
    public void addItem(String[] itemList){
        for(int i=0;i<itemList.length;i++){
            m_itemSelect[i].item=itemList[i];
            // Items are spaced itemHeight apart starting 40 pixels below the panel top, e.g. y 100
            // gives rows at 140, 180, 220.
            m_itemSelect[i].srcY=this.getY()+40+itemHeight*i;
        }
    }

    /**
     * Per-frame animation step, paused while a drag is in progress. Each call halves the gap to
     * destY: srcY 100 toward 60 goes 100, 80, 70, 65.
     */
    public void alert(){
        if(!this.m_bShowAnimi){
            return;
        }

        if(this.m_bTouchMove){
            return;
        }

        for(int i=0;i<m_itemSelect.length;i++){
            selectItem selectTemp=m_itemSelect[i];
            if(selectTemp.srcY-selectTemp.destY<0){
                selectTemp.srcY=selectTemp.srcY+(selectTemp.destY-selectTemp.srcY)/2;

                if(selectTemp.srcY>=selectTemp.destY){
                    selectTemp.srcY=selectTemp.destY;
                }
            }else if(selectTemp.srcY-selectTemp.destY>0){
                selectTemp.srcY=selectTemp.srcY+(selectTemp.destY-selectTemp.srcY)/2;
                if(selectTemp.srcY<=selectTemp.destY){
                    selectTemp.srcY=selectTemp.destY;
                }
            }else{
                selectTemp.srcY=selectTemp.destY;
            }

        }

        // The animation flag is cleared 2000 ms after the drag ended, whether or not every item
        // reached destY.
        if(System.currentTimeMillis()-this.m_lngStartAnimi>2000){
            this.m_bShowAnimi=false;
        }
    }
    
    @Override
    public void draw(LGraphics g) {
    }

    @Override
    public boolean onTouchDown(int x, int y) {
        if(!this.isM_isVisible()){
            return false;
        }

        // The top edge is excluded (y strictly greater than getY()) while the other edges are
        // included.
        if (x >= this.getX() && x <= this.getX() + this.getW() && y > this.getY() && y <= this.getY() + this.getH()) {
            this.m_lngTouchDown=System.currentTimeMillis();
            this.m_bTouchDown = true;
            this.m_iTouchDownX = x;
            this.m_iTouchDownY = y;

            for(int i=0;i<this.m_itemSelect.length;i++){
                // Each item's hit band runs from 10 pixels above srcY to 25 pixels below it, so
                // the 40-pixel spacing leaves gaps where no item is selected.
                if(y>(this.m_itemSelect[i].srcY-10) && y<(this.m_itemSelect[i].srcY+this.itemHeight-15) ){
                    m_iCurrentItem=i;
                }
            }
        }else{
            return false;
        }
        return true;
    }

    @Override
    public boolean onTouchMove(int x, int y) {
        if(!this.isM_isVisible()){
            return false;
        }

        if(x >= this.getX() && x <= this.getX() + this.getW() && y > this.getY() && y <= this.getY() + this.getH()){
            if(m_bTouchDown){
                // Moves of 2 pixels or less are ignored so a shaky tap is not treated as a drag;
                // m_iTouchDownY is then reset, making each shift relative to the previous accepted
                // point.
                if(Math.abs((int) (this.m_iTouchDownY - y))>2){
                    setItemsY((int) (y - this.m_iTouchDownY));
                    this.m_iTouchDownY = y;
                    this.m_bTouchMove=true;
                }
                return true;
            }
        }else{
            // Leaving the panel mid-drag ends the gesture just as a release would, so no click can
            // follow.
            if(this.m_bTouchMove){//如果超出控制区，关闭移动
                this.m_bTouchMove=false;
                // If the first item sits below its home position the whole list is aimed back up
                // by that gap; otherwise, if the last item is above y 332, the list is aimed down
                // so the last item lands at 332.
                if(this.m_itemSelect[0].srcY>this.getY()+40){
                    int m_iMoveWidth=(this.getY()+40)-this.m_itemSelect[0].srcY;
                    for(int i=0;i<this.m_itemSelect.length;i++){
                        m_itemSelect[i].destY=m_itemSelect[i].srcY+m_iMoveWidth;
                    }
                    this.m_bShowAnimi=true;
                    this.m_lngStartAnimi=System.currentTimeMillis();
                   
                }else if(this.m_itemSelect[this.m_itemSelect.length-1].srcY<332){
                    int m_iMoveWidth=332-this.m_itemSelect[this.m_itemSelect.length-1].srcY;
                    for(int i=0;i<this.m_itemSelect.length;i++){
                        m_itemSelect[i].destY=m_itemSelect[i].srcY+m_iMoveWidth;
                    }
                    this.m_bShowAnimi=true;
                    this.m_lngStartAnimi=System.currentTimeMillis();
                }
                this.m_bTouchDown = false;
                this.m_iCurrentItem = -1;
                return true;
            }

        }

        return false;
    }

    @Override
    public boolean onTouchUp(int x, int y) {
        if(!this.isM_isVisible()){
            return false;
        }

        if(x >= this.getX() && x <= this.getX() + this.getW() && y > this.getY() && y <= this.getY() + this.getH()){
            // A release after dragging only settles the list; when it is already within both
            // limits the animation is switched off.
            if(m_bTouchMove){
                this.m_bTouchMove=false;
                if(this.m_itemSelect[0].srcY>this.getY()+40){
                    int m_iMoveWidth=(this.getY()+40)-this.m_itemSelect[0].srcY;
                    for(int i=0;i<this.m_itemSelect.length;i++){
                        m_itemSelect[i].destY=m_itemSelect[i].srcY+m_iMoveWidth;
                    }
                    this.m_bShowAnimi=true;
                    this.m_lngStartAnimi=System.currentTimeMillis();
                }else if(this.m_itemSelect[this.m_itemSelect.length-1].srcY<332){
                    int m_iMoveWidth=332-this.m_itemSelect[this.m_itemSelect.length-1].srcY;
                    for(int i=0;i<this.m_itemSelect.length;i++){
                        m_itemSelect[i].destY=m_itemSelect[i].srcY+m_iMoveWidth;
                    }
                    this.m_bShowAnimi=true;
                    this.m_lngStartAnimi=System.currentTimeMillis();
                }else{
                    this.m_bShowAnimi=false;
                }
            }else{
                // A click needs almost no movement since touch-down (under 1 pixel in x and 2 in
                // y), a release within 1000 ms and a touch-down that hit an item.
                if(Math.abs(this.m_iTouchDownX-x)<1 && Math.abs(this.m_iTouchDownY-y)<2 && (System.currentTimeMillis()-this.m_lngTouchDown)<1000
                        && this.m_iCurrentItem>=0 && this.m_iCurrentItem<this.m_itemSelect.length){
                    onClick(this.m_itemSelect[this.m_iCurrentItem].item);
                }
            }
        }
        // Touch state is reset on every release, inside the panel or not.
        this.m_bTouchDown = false;

        this.m_iCurrentItem = -1;
        return true;
    }
    
    private void setItemsY(int dy) {
        int iCount = this.m_itemSelect.length;
        int temp=dy;
        // Dragging further past a limit moves the list at half speed, e.g. dy -10 becomes -5 once
        // the last item is above 332.
        if(dy<0 && this.m_itemSelect[iCount-1].srcY<332){
            temp= dy/2;
        }

        if(dy>0 && this.m_itemSelect[0].srcY>this.getY()+40){
            temp= dy/2;
        }

        for (int i = 0; i < iCount; ++i) {
            this.m_itemSelect[i].srcY += temp;
        }

    }

    public abstract void onClick(String item);

    /**
     * Sends msg to onClick as if it were a tapped item, without any touch.
     */
    public void sendMsg(String msg){
        onClick(msg);
    }

    /**
     * Drops the item references; the list must not receive touches or alert calls afterwards.
     */
    public void dispose(){
       for(int i=0;i<this.m_itemSelect.length;i++){
            m_itemSelect[i]=null;
        }
        m_itemSelect=null;
    }

    /**
     * One list row: item is its text, srcY the y it is currently at, destY the y alert moves it
     * toward.
     */
    private class selectItem{
        String item;
        int srcY;
        int destY;
    }

}
