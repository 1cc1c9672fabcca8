package com.cydelix.client.callbackBean;

/**
 * The type Cb desktop view started.
 */
public class CbDesktopViewStarted {
    /**
     * Fields are public, so the getters are not the only way to read them.
     */
    public long m_lSharerId;
    public long m_lWidth;
    public long m_lHeight;

    /**
     * Instantiates a new Cb desktop view started.
     *
     * @param m_lSharerId the m l sharer id
     * @param m_lWidth    the m l width
     * @param m_lHeight   the m l height
     */
    public CbDesktopViewStarted(long m_lSharerId, long m_lWidth, long m_lHeight) {
        // Plain value holder for a sharer's desktop view size; values are stored without range
        // checks.
        this.m_lSharerId = m_lSharerId;
        this.m_lWidth = m_lWidth;
        this.m_lHeight = m_lHeight;
    }

    /**
     * Gets sharer id.
     *
     * @return the sharer id
     */
    public long getSharerId() {
        return m_lSharerId;
    }

    /**
     * Gets width.
     *
     * @return the width
     */
    public long getWidth() {
        return m_lWidth;
    }

    /**
     * Gets height.
     *
     * @return the height
     */
    public long getHeight() {
        return m_lHeight;
    }
}
