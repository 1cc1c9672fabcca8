/*
 * Holds the look and verification mode of a lock screen, filled in through the nested builder and
 * read back through getters. Callers chain builder setters and then call create(), which copies
 * every builder field into a new style. FingerPrintLockActivity.start reads the verify type,
 * background color and graph color from it to build its launch extras.
 */
package com.gardatia.sandbox.controller.view.applock;

public class ApplockStyle {
	public int bgColor;
	public int graphColor;
	public int fontColor;
	public int errorFontColor;
	public int errorGraphColor;
	public int fontSize;
	
	public int titleColor;
	public int titleFontColor;
	public String title;
	
	/**
	 * Holds one of the VERIFY_* constants below. FingerPrintLockActivity accepts only VERIFY_OPEN,
	 * VERIFY_CLOSE and VERIFY_REOPEN, treats the last as VERIFY_OPEN, and finishes itself for any
	 * other value.
	 */
	public int verifyType;
	
	public static final int VERIFY_OPEN=0;
	public static final int VERIFY_CLOSE=1;
	public static final int VERIFY_RESET=2;
	public static final int VERIFY_REOPEN=3;
	public static final int VERIFY_FIRST_SET_FP = 3; // same as VERIFY_REOPEN
	public static final int VERIFY_FORCE_OPEN_GL = 4;
	public static final int VERIFY_FORCE_RESET=5;
	
	/**
	 * Copies each builder field once, so changing the builder after create() does not alter this
	 * style. A field never set on the builder stays 0 or null, and FingerPrintLockActivity.start
	 * treats a 0 color as unset.
	 */
	public ApplockStyle(Buidler builder)
	{
		this.bgColor = builder.bgColor;
		this.fontSize = builder.fontSize;
		this.fontColor = builder.fontColor;
		this.errorFontColor = builder.errorFontColor;
		this.graphColor = builder.graphColor;
		this.errorGraphColor = builder.errorgraphColor;
		this.verifyType =builder.verifyType;
		this.title = builder.title;
		this.titleColor = builder.titleColor;
		this.titleFontColor = builder.titleFontColor;
		
	}
	public int getVerifyType()
	{
		return verifyType;
	}
	public int getBgColor() {
		return bgColor;
	}
	public int getErrorFontColor() {
		return errorFontColor;
	}
	public int getErrorGraphColor() {
		return errorGraphColor;
	}
	public int getFontColor() {
		return fontColor;
	}
	public int getFontSize() {
		return fontSize;
	}
	public int getGraphColor() {
		return graphColor;
	}
	public String getTitle()
	{
		return title;
	}
	public int getTitleColor()
	{
		return titleColor;
	}
	public int getTitleFontColor()
	{
		return titleFontColor;
	}
	/**
	 * Mutable builder whose setters each store one value and return the same builder, so calls can
	 * be chained before create().
	 */
	public static class Buidler {
		public int bgColor;
		public int graphColor;
		public int fontColor;
		public int errorFontColor;
		public int errorgraphColor;
		public int fontSize;
		public int verifyType;
		public String title;
		public int titleColor;
		public int titleFontColor;
		
		/**
		 * 设置字体大小
		 */
		public Buidler setFontSize(int size)
		{
			this.fontSize = size;
			return this;
		}
		
		/**
		 * 设置字体颜色
		 */
		public Buidler setFontColor(int color)
		{
			this.fontColor = color;
			return this;
		}
		
		/**
		 * 设置异常状态字体颜色
		 */
		public Buidler setErrorFontColor(int color)
		{
			this.errorFontColor = color;
			return this;
		}
		
		/**
		 * 设置连接线颜色
		 */
		public Buidler setGraphColor(int color)
		{
			this.graphColor = color;
			return this;
		}
		
		/**
		 * 设置连接线异常色
		 */
		public Buidler setErrorGraphColor(int color)
		{
			this.errorgraphColor = color;
			return this;
		}
		/**
		 * 设置背景颜色
		 */
		public Buidler setBgColor(int color)
		{
			this.bgColor = color;
			return this;
		}
		
		/**
		 * 设置标题颜色
		 */
		public Buidler setTitleColor(int color)
		{
			this.titleColor = color;
			return this;
		}
		
		public Buidler setTitleFontColor(int color)
		{
			this.titleFontColor = color; 
			return this;
		}
		
		public Buidler setTitle(String title)
		{
			this.title = title;
			return this;
		}
		
		/**
		 * 设置密码认证类型
		 * <p>VERIFY_OPEN 开启密码验证</p>
		 * <p>VERIFY_CLOSE 关闭密码验证</p>
		 * <p>VERIFY_RESET 重设密码验证</p>
		 */
		public Buidler setVerifyType(int verifyType)
		{
			this.verifyType = verifyType;
			return this;
		}
		
		/**
		 * Each call builds a new, separate style from the builder's current values, so one builder
		 * can produce several styles.
		 */
		public ApplockStyle create()
		{
			return new ApplockStyle(this);
		}
	}
	
}
