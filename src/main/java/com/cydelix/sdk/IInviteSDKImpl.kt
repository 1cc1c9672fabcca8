/*
 * Marks an invitation handler (TangInterface's IInvitationCall) as one of the SDK's own screens rather
 * than the host app's: with the SDK's own, only the host may invite from the user list.
 */
package com.cydelix.sdk

interface IInviteSDKImpl
