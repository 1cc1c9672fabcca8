/*
 * Carries two integer controls and a URL string as public fields, with equality, hashing and
 * toString over all three.
 */
package com.leo.model;

public class NewYear {
	
	public int drawControl;
	
	public int newYearControl;
	
	public String drawUrl;
	
	

	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof NewYear)) return false;
		final NewYear other = (NewYear) o;
		if (!other.canEqual((Object) this)) return false;
		// The int fields are compared first. drawUrl is then checked in a null-aware way, so two
		// nulls match.
		if (this.getDrawControl() != other.getDrawControl()) return false;
		if (this.getNewYearControl() != other.getNewYearControl()) return false;
		final Object this$drawUrl = this.getDrawUrl();
		final Object other$drawUrl = other.getDrawUrl();
		if (this$drawUrl == null ? other$drawUrl != null : !this$drawUrl.equals(other$drawUrl)) return false;
		return true;
	}
	
	/**
	 * A subclass can override this to refuse equality with a plain NewYear.
	 */
	public boolean canEqual(final Object other) {
		return other instanceof NewYear;
	}
	
	@Override
	public int hashCode() {
		// Example: drawControl 1, newYearControl 0 and drawUrl null give 1*59+1 = 60, then 60*59+0
		// = 3540, then 3540*59+43 = 208903.
		final int PRIME = 59;
		int result = 1;
		result = result * PRIME + this.getDrawControl();
		result = result * PRIME + this.getNewYearControl();
		final Object $drawUrl = this.getDrawUrl();
		result = result * PRIME + ($drawUrl == null ? 43 : $drawUrl.hashCode());
		return result;
	}
	
	public void setDrawControl(int drawControl) {
		this.drawControl = drawControl;
	}
	
	public void setDrawUrl(String drawUrl) {
		this.drawUrl = drawUrl;
	}
	
	public void setNewYearControl(int newYearControl) {
		this.newYearControl = newYearControl;
	}
	
	@Override
	public String toString() {
		return "NewYear(drawControl=" + this.getDrawControl() + ", newYearControl=" + this.getNewYearControl() + ", drawUrl=" + this.getDrawUrl() + ")";
	}
	
	public int getDrawControl() {
		return this.drawControl;
	}
	
	public int getNewYearControl() {
		return this.newYearControl;
	}
	
	public String getDrawUrl() {
		return this.drawUrl;
	}
}
