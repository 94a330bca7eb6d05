/*
 * Keeps one process-wide record of the lamp's last known state: colour brightness and RGB, white
 * brightness and value, music rhythm, whether colour mode is active and whether the lamp is on,
 * plus a flag for cold/warm white support. Callers get the shared instance through getInstance,
 * change fields through the setters, and take a separate copy with getLampStateBean. That copy,
 * LampStateBean, compares by value over nine state fields, so two snapshots can be checked for a
 * change with equals. The setters and getters are unsynchronized; only the first creation of the
 * instance takes a lock.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils;

import android.graphics.Color;

/**
 * 保存灯处于彩灯或者白灯状态，或者是彩灯的白灯混合
 * */
public class LampStateManager {
    /**
     * Created lazily by getInstance and never replaced once set.
     */
    private static LampStateManager mInstance;
    
    /**
     * With brightness 0xFF, red 0xFF, green 0 and blue 0 as defaults, a fresh manager reports
     * full-brightness pure red.
     */
    private int mBrightness = 0xFF;//彩灯色彩亮度
    private int mRed = 0xFF;
    private int mGreen = 0;
    private int mBlue = 0;
    
    /**
     * A fresh manager starts with white brightness 15 and white value 0xFF.
     */
    private int mWhiteBrightness = 15;
    private int mWhiteValue = 0xFF;
    
    private int mRhythm = 0;
    
    private boolean isColorLamp = false;
    private boolean isLampState = false;
    
    /**
     * Not copied into LampStateBean, so it takes no part in snapshot equality.
     */
    private boolean mSupportColdAndWhite = false;//标识是否支持白色灯光的冷暖
    
    private LampStateManager() {
    }
    
    /**
     * Sets colour brightness and all three channels in one call. This differs from the boolean
     * setColorLamp overload, which only switches the colour-mode flag.
     */
    public void setColorLamp(int brightness, int red, int green, int blue) {
	mBrightness = brightness;
	mRed = red;
	mGreen = green;
	mBlue = blue;
    }
    
    
    
    /************************
     * 彩灯颜色亮度
     * 
     * **********************************************/
    public int getColorBrightness() {
        return mBrightness;
    }

    public void setColorBrightness(int brightness) {
        this.mBrightness = brightness;
    }

    public int getRed() {
        return mRed;
    }

    public void setRed(int red) {
        this.mRed = red;
    }

    public int getGreen() {
        return mGreen;
    }

    public void setGreen(int green) {
        this.mGreen = green;
    }

    public int getBlue() {
        return mBlue;
    }

    public void setBlue(int blue) {
        this.mBlue = blue;
    }

    /*************************
     * 白灯亮度
     * */
    public int getWhiteBrightness() {
        return mWhiteBrightness;
    }



    public void setWhiteBrightness(int whiteBrightness) {
        this.mWhiteBrightness = whiteBrightness;
    }



    public int getWhiteValue() {
        return mWhiteValue;
    }



    public void setWhiteValue(int whiteValue) {
        this.mWhiteValue = whiteValue;
    }
    
    
    /**************
     * 彩灯音乐律动效果
     * **************************/
    public int getRhythm() {
        return mRhythm;
    }
    public void setRhythm(int rhythm) {
        this.mRhythm = rhythm;
    }
    
    
    
    /****************
     * 标识灯处于彩灯状态
     * **********************/
    public boolean isColorLamp() {
        return isColorLamp;
    }

    /**
     * Only the mode flag changes; the stored colour and white values are kept, so switching back
     * finds them unchanged.
     */
    public void setColorLamp(boolean isColorLamp) {
        this.isColorLamp = isColorLamp;
    }
    
    
    /**************
     * 标识灯是开关打开状态
     * **************************************/
    public boolean isLampState() {
        return isLampState;
    }

    public void setLampState(boolean isLampState) {
        this.isLampState = isLampState;
    }
    
    /**
     * Builds a new bean on each call from the current primitive fields, so later setter calls do
     * not alter an earlier snapshot; mSupportColdAndWhite is left out.
     */
    public LampStateBean getLampStateBean() {
	return new LampStateBean(mBrightness, mRed, mGreen, mBlue, mWhiteBrightness, mWhiteValue, mRhythm, isColorLamp, isLampState);
    }
    
    
    public boolean isSupportColdAndWhite() {
        return mSupportColdAndWhite;
    }



    public void setSupportColdAndWhite(boolean supportColdAndWhite) {
        this.mSupportColdAndWhite = supportColdAndWhite;
    }



    /**
     * Double-checked creation: the lock is taken only while no instance exists, and the inner null
     * check stops two threads that both passed the outer check from each constructing one.
     */
    public static LampStateManager getInstance() {
	if (mInstance == null) {
	    synchronized (LampStateManager.class) {
		if (mInstance == null) {
		    mInstance = new LampStateManager();
		}
	    }
	}
	return mInstance;
    }
    
    /**
     * Value snapshot of the lamp state with public fields; equals and hashCode cover the same nine
     * fields, so two snapshots holding the same values are equal.
     */
    public static class LampStateBean {
	public int mBrightness;
        public int mRed;
        public int mGreen;
        public int mBlue;
        
        public int mWhiteBrightness;
        public int mWhiteValue;
        
        public int mRhythm;
        
        public boolean isColorLamp;
        public boolean isLampState;
        
        
        public LampStateBean(int brightness, int red, int green, int blue, int whiteBrightness, 
        		int whiteValue, int rhythm, boolean isColorLamp, boolean isLampState) {
            this.mBrightness = brightness;
            this.mRed = red;
            this.mGreen = green;
            this.mBlue = blue;
            
            this.mWhiteBrightness = whiteBrightness;
            this.mWhiteValue = whiteValue;
            
            this.mRhythm = rhythm;
            
            this.isColorLamp = isColorLamp;
            this.isLampState = isLampState;
        }

        
        /**
         * Leaves every int at 0 and both flags false, which hasInit reports as not initialized.
         */
        public LampStateBean() {
	    
	}


        /**
         * Packs only the RGB channels into an opaque ARGB int, and mBrightness is not applied; for
         * example red 255, green 0, blue 0 gives 0xFFFF0000.
         */
        public int getColorRGB() {
            return Color.rgb(mRed, mGreen, mBlue);
        }


        @Override
	public int hashCode() {
	    final int prime = 31;
	    int result = 1;
	    // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
	    result = prime * result + (isColorLamp ? 1231 : 1237);
	    result = prime * result + (isLampState ? 1231 : 1237);
	    result = prime * result + mBlue;
	    result = prime * result + mBrightness;
	    result = prime * result + mGreen;
	    result = prime * result + mRed;
	    result = prime * result + mRhythm;
	    result = prime * result + mWhiteBrightness;
	    result = prime * result + mWhiteValue;
	    return result;
	}


	@Override
	public boolean equals(Object obj) {
	    if (this == obj)
		return true;
	    if (obj == null)
		return false;
	    if (getClass() != obj.getClass())
		return false;
	    LampStateBean other = (LampStateBean) obj;
	    if (isColorLamp != other.isColorLamp)
		return false;
	    if (isLampState != other.isLampState)
		return false;
	    if (mBlue != other.mBlue)
		return false;
	    if (mBrightness != other.mBrightness)
		return false;
	    if (mGreen != other.mGreen)
		return false;
	    if (mRed != other.mRed)
		return false;
	    if (mRhythm != other.mRhythm)
		return false;
	    if (mWhiteBrightness != other.mWhiteBrightness)
		return false;
	    if (mWhiteValue != other.mWhiteValue)
		return false;
	    return true;
	}
	
	


	@Override
	public String toString() {
	    return "LampStateBean{mBrightness=" + mBrightness
		    + ", mRed=" + mRed + ", mGreen=" + mGreen + ", mBlue="
		    + mBlue + ", mWhiteBrightness=" + mWhiteBrightness
		    + ", mWhiteValue=" + mWhiteValue + ", mRhythm=" + mRhythm
		    + ", isColorLamp=" + isColorLamp + ", isLampState="
		    + isLampState + "}";
	}

	/**
	 * 判断是否已经初始化过值，未被初始化过的Bean
	 * 彩灯都是0,0,0，白灯都是0,0，rhythm为0, 其他都是false
	 * */
	public boolean hasInit() {
	    // Looks only at the fields of the active mode. In colour mode any non-zero channel counts;
	    // otherwise a positive white brightness does. Brightness, white value and rhythm are
	    // ignored. For example, a colour-mode bean with RGB 0,0,0 and white brightness 15 returns
	    // false, while a snapshot of a fresh manager (white mode, white brightness 15) returns
	    // true.
	    boolean hasInit = false;
	    if (isColorLamp) {
		if (mRed > 0 || mGreen > 0 || mBlue > 0) {
		    hasInit = true;
		}
	    } else {
		if (mWhiteBrightness > 0) {
		    hasInit = true;
		}
	    }
	    return hasInit;
	}


	

        
    }
}
