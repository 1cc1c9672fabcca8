/*
 * Groups four string values, tempAk, tempSk, expiration and securityToken, in public mutable
 * fields. Equality and hashing are null-aware across all four, and toString prints each one.
 */
package com.leo.model;

public class OssCredentials {
	
	public String tempAk;
	
	public String tempSk;
	
	/**
	 * Kept as text; nothing here parses it as a time, so equality is an exact string match, and
	 * two spellings of the same instant count as different.
	 */
	public String expiration;
	
	public String securityToken;
	
	

	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof OssCredentials)) return false;
		final OssCredentials other = (OssCredentials) o;
		// Lets a subclass that narrows canEqual refuse equality from either side, which keeps the
		// relation symmetric.
		if (!other.canEqual((Object) this)) return false;
		final Object this$tempAk = this.getTempAk();
		final Object other$tempAk = other.getTempAk();
		if (this$tempAk == null ? other$tempAk != null : !this$tempAk.equals(other$tempAk)) return false;
		final Object this$tempSk = this.getTempSk();
		final Object other$tempSk = other.getTempSk();
		if (this$tempSk == null ? other$tempSk != null : !this$tempSk.equals(other$tempSk)) return false;
		final Object this$expiration = this.getExpiration();
		final Object other$expiration = other.getExpiration();
		if (this$expiration == null ? other$expiration != null : !this$expiration.equals(other$expiration))
			return false;
		final Object this$securityToken = this.getSecurityToken();
		final Object other$securityToken = other.getSecurityToken();
		if (this$securityToken == null ? other$securityToken != null : !this$securityToken.equals(other$securityToken))
			return false;
		return true;
	}
	
	public boolean canEqual(final Object other) {
		return other instanceof OssCredentials;
	}
	
	@Override
	public int hashCode() {
		// Each step computes result * 59 + part, with 43 for a null field. An instance with all
		// four fields null hashes through 102, 6061 and 357642 to 21100921.
		final int PRIME = 59;
		int result = 1;
		final Object $tempAk = this.getTempAk();
		result = result * PRIME + ($tempAk == null ? 43 : $tempAk.hashCode());
		final Object $tempSk = this.getTempSk();
		result = result * PRIME + ($tempSk == null ? 43 : $tempSk.hashCode());
		final Object $expiration = this.getExpiration();
		result = result * PRIME + ($expiration == null ? 43 : $expiration.hashCode());
		final Object $securityToken = this.getSecurityToken();
		result = result * PRIME + ($securityToken == null ? 43 : $securityToken.hashCode());
		return result;
	}
	
	public void setExpiration(String expiration) {
		this.expiration = expiration;
	}
	
	public void setSecurityToken(String securityToken) {
		this.securityToken = securityToken;
	}
	
	public void setTempAk(String tempAk) {
		this.tempAk = tempAk;
	}
	
	public void setTempSk(String tempSk) {
		this.tempSk = tempSk;
	}
	
	@Override
	public String toString() {
		// Prints every field through its getter, including null values as "null".
		return "OssCredentials(tempAk=" + this.getTempAk() + ", tempSk=" + this.getTempSk() + ", expiration=" + this.getExpiration() + ", securityToken=" + this.getSecurityToken() + ")";
	}
	
	public String getTempAk() {
		return this.tempAk;
	}
	
	public String getTempSk() {
		return this.tempSk;
	}
	
	public String getExpiration() {
		return this.expiration;
	}
	
	public String getSecurityToken() {
		return this.securityToken;
	}
}
