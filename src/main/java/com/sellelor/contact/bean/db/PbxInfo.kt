package com.sellelor.contact.bean.db

/** A directory contact's office extension. */
class PbxInfo(val pbxShortNumber: String?)
