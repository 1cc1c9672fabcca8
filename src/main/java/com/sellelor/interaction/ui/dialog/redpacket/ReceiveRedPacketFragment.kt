/*
 * Shows one received red packet as a portrait or landscape card, lets the viewer open (grab) it,
 * and lets them save its QR code to the photo album. State comes from the RedPacket passed in
 * arguments and from the shared RedPacketViewModel, whose grab map caches grab responses by order
 * number across fragments. onCreate reads the arguments and subscribes to the view model, and
 * onViewCreated or onConfigurationChanged then picks one view branch. Tapping open calls
 * grabRedPacket; the grab observer stores the response and shows the QR view, which starts one
 * detail query whose observer may switch to a received or expired view. The LiveData is shared, so
 * each observer drops responses for other order numbers.
 */
package com.sellelor.interaction.ui.dialog.redpacket

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.sellelor.common.baselib.extension.setOnThrottledClickListener
import com.sellelor.common.baselib.ui.DialogHelper
import com.sellelor.common.mvvm.bean.SharedData
import com.sellelor.common.mvvm.ext.Toasts
import com.sellelor.interaction.R
import com.sellelor.interaction.util.toast
import com.sellelor.interaction.RealInteraction
import com.sellelor.interaction.data.GrabPacketReq
import com.sellelor.interaction.data.GrabPacketRsp
import com.sellelor.interaction.data.PacketDetailReq
import com.sellelor.interaction.data.PacketDetailRsp
import com.sellelor.interaction.data.PacketOrder
import com.sellelor.interaction.model.RedPacket
import com.sellelor.interaction.ui.RedPacketActivity
import com.sellelor.interaction.ui.view.UserAvatarLayout
import com.sellelor.interaction.util.QRCodeUtil
import com.sellelor.interaction.util.dp2px
import com.sellelor.interaction.vm.RedPacketViewModel
import com.sellelor.skin.SkinManager
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

class ReceiveRedPacketFragment : Fragment() {

  private var position: Int = 0
  /**
   * Set before the first queryPacket call and never cleared, so a fragment sends at most one
   * detail request even when the QR view is rebuilt after a grab or rotation.
   */
  private var isQuerying = false
  private var isGrabbing = false
  /**
   * Computed once, on first use: true if the shared grab map already holds a response for this
   * order or the packet reports isOpen. Later grabs do not change it, so the grab observer
   * switches views itself instead of relying on initView.
   */
  private val opened: Boolean by lazy {
    val isClicked = packetViewModel.packetGrabMapLiveData.value?.get(redPacket.orderNo) != null
    return@lazy isClicked || redPacket.isOpen
  }
  /**
   * Stays null until the first onConfigurationChanged; isPortrait(null) then reads the orientation
   * from the current resources.
   */
  private var configuration: Configuration? = null
  private lateinit var redPacket: RedPacket
  private lateinit var packetViewModel: RedPacketViewModel
  private lateinit var packetListener: RedPacketListAdapter.PacketListener

  companion object {

    const val PACKET_POSITION = "PACKET_POSITION"
    const val RED_PACKET = "RED_PACKET"

    /**
     * Use this factory, because onCreate reads both arguments with a non-null assertion and a cast
     * and fails when they are absent.
     */
    fun instance(position: Int, packet: RedPacket) = ReceiveRedPacketFragment().apply {
      arguments = Bundle().apply {
        putInt(PACKET_POSITION, position)
        putSerializable(RED_PACKET, packet)
      }
    }
  }

  /**
   * The codes are compared with a child order's sendType in the detail observer; only OutOfDate
   * (-1) and Received (1) have branches there, so Wait (0) or any other value leaves the view
   * unchanged.
   */
  enum class ReceiveStatus(var code: Int) {
    OutOfDate(-1),
    Wait(0),
    Received(1);
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    position = arguments!!.getInt(PACKET_POSITION, 0)
    redPacket = arguments?.getSerializable(RED_PACKET) as RedPacket
    // The same view model instance is shared with other packet fragments, which is why observers
    // filter by orderNo.
    packetViewModel = RealInteraction.packetViewModel
    subscribUI()
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.gnet_fragment_receive_red_packet, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val configuration = requireContext().resources.configuration
    initView(configuration)
  }

  /**
   * Writes the position into the arguments too, so a recreated fragment reads the updated index
   * rather than the one from instance.
   */
  fun setPosition(position: Int) {
    this.position = position
    arguments?.putInt(PACKET_POSITION, position)
  }

  /**
   * Names of up to 7 characters are kept whole; longer ones keep their first 6 characters plus
   * "...", e.g. "ABCDEFGHI" becomes "ABCDEF..." followed by the from_who_packet suffix.
   */
  private fun getPacketTitle(name: String): String {
    val packetTitle =
        if (name.length <= 7) name + getString(R.string.from_who_packet)
        else "${name.substring(0, 6)}...${getString(R.string.from_who_packet)}"
    return packetTitle
  }

  fun setPacketListener(packetListener: RedPacketListAdapter.PacketListener) {
    this.packetListener = packetListener
  }

  private fun initView(configuration: Configuration) {
    val isPortrait = isPortrait(configuration)
    if (isPortrait) {
      initPortraitView()
    } else {
      initLandView()
    }
  }

  private fun initPortraitView() {
    requireView().findViewById<ConstraintLayout>(R.id.portrait_layout).visibility = View.VISIBLE
    requireView().findViewById<ConstraintLayout>(R.id.land_layout).visibility = View.GONE
    // Branch priority: the creator/info view wins, then the ready view if not opened, then the
    // success view if already received, then the fail view, and otherwise the QR view.
    if (isShowPacketInfo()) {
      setPacketInfoView()
    } else {
      if (!isOpened()) {
        setPortraitReadyView()
      } else {
        if (redPacket.isReceived) {
          setPortraitWechatSuccessView()
        } else {
          if (redPacket.isFail) {
            setFailView()
          } else {
            setPortraitNotWechatSuccessView()
          }
        }
      }
    }
  }

  private fun setPortraitReadyView() {
    requireView().findViewById<ConstraintLayout>(R.id.portrait_ready_layout).visibility = View.VISIBLE
    requireView().findViewById<ConstraintLayout>(R.id.portrait_wechat_layout).visibility = View.GONE
    requireView().findViewById<ConstraintLayout>(R.id.portrait_not_wechat_layout).visibility = View.GONE
    requireView().findViewById<TextView>(R.id.portrait_save_picture).visibility = View.GONE

    val userAvatar = requireView().findViewById<UserAvatarLayout>(R.id.portrait_ready_avatar)
    showUserAvatar(userAvatar)
    requireView().findViewById<TextView>(R.id.portrait_ready_packet_title).text =
        getPacketTitle(redPacket.creatorName)
    requireView().findViewById<TextView>(R.id.portrait_ready_wish_text).text = redPacket.wishing
    // Starts the grab; the result arrives through the grabPacketLiveData observer registered in
    // subscribUI.
    requireView().findViewById<TextView>(R.id.portrait_open_packet).setOnThrottledClickListener {
      grabPacket()
    }
    requireView().findViewById<AppCompatImageView>(R.id.portrait_close_red_packet)
        .setOnThrottledClickListener {
          // packetListener is lateinit, so setPacketListener must be called before any close
          // button is tapped.
          packetListener.remove(position)
        }
  }

  /**
   * Also serves as the base layout for the fail, info and detail-driven views, which call it first
   * and then overwrite its text and visibility.
   */
  private fun setPortraitWechatSuccessView() {
    requireView().findViewById<ConstraintLayout>(R.id.portrait_ready_layout).visibility = View.GONE
    requireView().findViewById<ConstraintLayout>(R.id.portrait_wechat_layout).visibility = View.VISIBLE
    requireView().findViewById<ConstraintLayout>(R.id.portrait_not_wechat_layout).visibility = View.GONE
    requireView().findViewById<TextView>(R.id.portrait_save_picture).visibility = View.GONE
    requireView().findViewById<TextView>(R.id.portrait_go_to_wechat).visibility = View.VISIBLE
    requireView().findViewById<TextView>(R.id.portrait_detail_tip).visibility = View.GONE

    val userAvatar = requireView().findViewById<UserAvatarLayout>(R.id.portrait_wechat_avatar)
    showUserAvatar(userAvatar)
    requireView().findViewById<TextView>(R.id.portrait_wechat_packet_title).text =
        getPacketTitle(redPacket.creatorName)
    requireView().findViewById<TextView>(R.id.portrait_wechat_wish_text).text = redPacket.wishing
    requireView().findViewById<TextView>(R.id.portrait_red_packet_success).text =
        getString(R.string.red_packet_success)
    requireView().findViewById<TextView>(R.id.portrait_go_to_wechat).text =
        getString(R.string.go_to_wechat_red_packet)

    requireView().findViewById<AppCompatImageView>(R.id.portrait_close_red_packet)
        .setOnThrottledClickListener {
          // The tip is shown only when RealInteraction.isInChat() is false, and comes before the
          // list removal.
          showHistoryPacketTip()
          packetListener.remove(position)
        }
  }

  private fun showHistoryPacketTip() {
    if (!RealInteraction.isInChat()) {
      Toasts.toast(this, R.string.go_to_chat_packet_detail)
    }
  }

  private fun setPortraitNotWechatSuccessView() {
    requireView().findViewById<ConstraintLayout>(R.id.portrait_ready_layout).visibility = View.GONE
    requireView().findViewById<ConstraintLayout>(R.id.portrait_wechat_layout).visibility = View.GONE
    requireView().findViewById<ConstraintLayout>(R.id.portrait_not_wechat_layout).visibility = View.VISIBLE
    requireView().findViewById<TextView>(R.id.portrait_save_picture).visibility = View.VISIBLE
    requireView().findViewById<TextView>(R.id.portrait_save_picture).text =
        Html.fromHtml("<u>${getString(R.string.click_to_save)}</u>")

    val userAvatar = requireView().findViewById<UserAvatarLayout>(R.id.portrait_not_wechat_avatar)
    showUserAvatar(userAvatar)
    requireView().findViewById<TextView>(R.id.portrait_not_wechat_packet_title).text =
        getPacketTitle(redPacket.creatorName)
    requireView().findViewById<TextView>(R.id.portrait_not_wechat_wish_text).text =
        redPacket.wishing
    // notGrabbed is true when the shared grab map holds no response for this order; then the QR
    // comes from the packet's own qrLink. The map value is asserted non-null here, so it must
    // exist.
    val notGrabbed =
        packetViewModel.packetGrabMapLiveData.value!![redPacket.orderNo] == null
    if (notGrabbed) {
      requireView().findViewById<AppCompatImageView>(R.id.portrait_qr_code).setImageBitmap(
          QRCodeUtil.createQRCodeBitmap(redPacket.qrLink, requireContext().dp2px(88),
              requireContext().dp2px(88)))
    } else {
      val packetRsp = packetViewModel.packetGrabMapLiveData.value!![redPacket.orderNo]
      // Otherwise the QR uses the current user's child order from the stored response; if no child
      // order matches, createQRCodeBitmap receives a null link.
      if (packetRsp != null && packetRsp.childOrders.isNotEmpty()) {
        val packetOrder = getValidChildOrder(packetRsp.childOrders)
        requireView().findViewById<AppCompatImageView>(R.id.portrait_qr_code).setImageBitmap(
            QRCodeUtil.createQRCodeBitmap(packetOrder?.qrCodeUrl, requireContext().dp2px(88),
                requireContext().dp2px(88)))
      }
    }

    requireView().findViewById<TextView>(R.id.portrait_save_picture).setOnThrottledClickListener {
      saveQrCode()
    }
    requireView().findViewById<AppCompatImageView>(R.id.portrait_close_red_packet)
        .setOnThrottledClickListener {
          showHistoryPacketTip()
          packetListener.remove(position)
        }

    // Fetches detail so a later received or expired status can replace this QR view.
    if (!isQuerying) {
      isQuerying = true
      queryPacket()
    }
  }

  private fun initLandView() {
    requireView().findViewById<ConstraintLayout>(R.id.portrait_layout).visibility = View.GONE
    requireView().findViewById<ConstraintLayout>(R.id.land_layout).visibility = View.VISIBLE
    if (isShowPacketInfo()) {
      setPacketInfoView()
    } else {
      if (!isOpened()) {
        setLandReadyView()
      } else {
        if (redPacket.isReceived) {
          setLandWechatSuccessView()
        } else {
          if (redPacket.isFail) {
            setFailView()
          } else {
            setLandNotWechatSuccessView()
          }
        }
      }
    }
  }

  private fun setLandReadyView() {
    requireView().findViewById<ConstraintLayout>(R.id.land_ready_layout).visibility = View.VISIBLE
    requireView().findViewById<ConstraintLayout>(R.id.land_wechat_layout).visibility = View.GONE
    requireView().findViewById<ConstraintLayout>(R.id.land_not_wechat_layout).visibility = View.GONE

    val userAvatar = requireView().findViewById<UserAvatarLayout>(R.id.land_ready_avatar)
    showUserAvatar(userAvatar)
    requireView().findViewById<TextView>(R.id.land_ready_packet_title).text =
        getPacketTitle(redPacket.creatorName)
    requireView().findViewById<TextView>(R.id.land_ready_wish_text).text = redPacket.wishing
    requireView().findViewById<TextView>(R.id.land_open_packet).setOnThrottledClickListener {
      grabPacket()
    }
  }

  private fun setLandWechatSuccessView() {
    requireView().findViewById<ConstraintLayout>(R.id.land_ready_layout).visibility = View.GONE
    requireView().findViewById<ConstraintLayout>(R.id.land_wechat_layout).visibility = View.VISIBLE
    requireView().findViewById<ConstraintLayout>(R.id.land_not_wechat_layout).visibility = View.GONE
    requireView().findViewById<TextView>(R.id.land_go_to_wechat).visibility = View.VISIBLE
    requireView().findViewById<TextView>(R.id.land_detail_tip).visibility = View.GONE

    val userAvatar = requireView().findViewById<UserAvatarLayout>(R.id.land_wechat_avatar)
    showUserAvatar(userAvatar)
    requireView().findViewById<TextView>(R.id.land_wechat_packet_title).text =
        getPacketTitle(redPacket.creatorName)
    requireView().findViewById<TextView>(R.id.land_wechat_wish_text).text = redPacket.wishing
    requireView().findViewById<TextView>(R.id.land_red_packet_success).text =
        getString(R.string.red_packet_success)
    requireView().findViewById<TextView>(R.id.land_go_to_wechat).text =
        getString(R.string.go_to_wechat_red_packet)
  }

  private fun setLandNotWechatSuccessView() {
    requireView().findViewById<ConstraintLayout>(R.id.land_ready_layout).visibility = View.GONE
    requireView().findViewById<ConstraintLayout>(R.id.land_wechat_layout).visibility = View.GONE
    requireView().findViewById<ConstraintLayout>(R.id.land_not_wechat_layout).visibility = View.VISIBLE

    val userAvatar = requireView().findViewById<UserAvatarLayout>(R.id.land_not_wechat_avatar)
    showUserAvatar(userAvatar)
    requireView().findViewById<TextView>(R.id.land_not_wechat_packet_title).text =
        getPacketTitle(redPacket.creatorName)
    requireView().findViewById<TextView>(R.id.land_not_wechat_wish_text).text = redPacket.wishing
    // Same QR source rule as the portrait version, drawn into the landscape image view.
    val notGrabbed =
        packetViewModel.packetGrabMapLiveData.value!![redPacket.orderNo] == null
    if (notGrabbed) {
      requireView().findViewById<AppCompatImageView>(R.id.land_qr_code).setImageBitmap(
          QRCodeUtil.createQRCodeBitmap(redPacket.qrLink, requireContext().dp2px(88),
              requireContext().dp2px(88)))
    } else {
      val packetRsp = packetViewModel.packetGrabMapLiveData.value!![redPacket.orderNo]
      if (packetRsp != null && packetRsp.childOrders.isNotEmpty()) {
        val packetOrder = getValidChildOrder(packetRsp.childOrders)
        requireView().findViewById<AppCompatImageView>(R.id.land_qr_code).setImageBitmap(
            QRCodeUtil.createQRCodeBitmap(packetOrder?.qrCodeUrl, requireContext().dp2px(88),
                requireContext().dp2px(88)))
      }
    }

    if (!isQuerying) {
      isQuerying = true
      queryPacket()
    }
  }

  /**
   * Both orientation layouts live in the inflated view, so the fail text and hidden links are set
   * on both, which keeps them correct if the orientation later changes.
   */
  private fun setFailView() {
    if (isPortrait(configuration)) {
      setPortraitWechatSuccessView()
    } else {
      setLandWechatSuccessView()
    }
    requireView().findViewById<TextView>(R.id.portrait_red_packet_success).text =
        getString(R.string.fail_grab_packet)
    requireView().findViewById<TextView>(R.id.land_red_packet_success).text =
        getString(R.string.fail_grab_packet)
    requireView().findViewById<TextView>(R.id.portrait_go_to_wechat).visibility = View.GONE
    requireView().findViewById<TextView>(R.id.land_go_to_wechat).visibility = View.GONE
    requireView().findViewById<TextView>(R.id.portrait_detail_tip).visibility = View.GONE
    requireView().findViewById<TextView>(R.id.land_detail_tip).visibility = View.GONE
  }

  /**
   * Used when the viewer is the creator or isRedPacketEnabled() is true: shows the total amount in
   * error_red, hides the go-to-wechat link and shows the detail tip in both layouts.
   */
  private fun setPacketInfoView() {
    if (isPortrait(configuration)) {
      setPortraitWechatSuccessView()
    } else {
      setLandWechatSuccessView()
    }
    requireView().findViewById<TextView>(R.id.portrait_red_packet_success).setTextColor(
        ContextCompat.getColor(requireContext(), R.color.error_red))
    requireView().findViewById<TextView>(R.id.land_red_packet_success).setTextColor(
        ContextCompat.getColor(requireContext(), R.color.error_red))
    requireView().findViewById<TextView>(R.id.portrait_red_packet_success).text =
        getParseAmount(redPacket.totalAmount)
    requireView().findViewById<TextView>(R.id.land_red_packet_success).text =
        getParseAmount(redPacket.totalAmount)
    requireView().findViewById<TextView>(R.id.portrait_go_to_wechat).visibility = View.GONE
    requireView().findViewById<TextView>(R.id.land_go_to_wechat).visibility = View.GONE
    requireView().findViewById<TextView>(R.id.portrait_detail_tip).visibility = View.VISIBLE
    requireView().findViewById<TextView>(R.id.land_detail_tip).visibility = View.VISIBLE
  }

  /**
   * Treats total as the amount in hundredths and inserts a dot before the last two digits, e.g.
   * 1234 becomes "12.34" followed by the unit string.
   */
  private fun getParseAmount(total: Long): String {
    val amountStr = total.toString().padStart(3, '0')
    val amount = "${amountStr.substring(0, amountStr.length - 2)}.${amountStr.substring(
        amountStr.length - 2, amountStr.length)}${getString(R.string.rmb_unit_simple_chinese)}"
    return amount
  }

  private fun subscribUI() {
    // Clearing the value before observing stops LiveData from delivering a result left over from
    // another fragment when this observer becomes active.
    packetViewModel.sharedData.value = null
    packetViewModel.sharedData.observe(this, Observer<SharedData?> { sharedData ->
      if (sharedData != null) {
        Toasts.toast(this, sharedData.msg)
      }
    })

    packetViewModel.grabPacketLiveData.value = null
    // Any delivery, null or not, hides the loading dialog that grabPacket showed.
    packetViewModel.grabPacketLiveData.observe(this, Observer<GrabPacketRsp?> { grabPacketRsp ->
      DialogHelper.hideLoading(childFragmentManager)
      // Any delivery answers the one grab in flight, so the flag is cleared in every fragment.
      val grabbing = isGrabbing
      isGrabbing = false
      if (grabPacketRsp != null) {
        // A response with an empty orderNo goes to the fail view, in the fragment that sent a
        // grab, before the order match is checked.
        if (grabPacketRsp.orderNo == "") {
          if (grabbing) {
            setFailView()
          }
        } else {
          // Responses for other packets are ignored, because every packet fragment observes the
          // same LiveData.
          if (grabPacketRsp.orderNo != redPacket.orderNo) return@Observer

          // The response is cached before the isAdded check, so a detached fragment still records
          // it; the cache is what notGrabbed, queryPacket and saveQrCode read later.
          packetViewModel.packetGrabMapLiveData.value?.put(redPacket.orderNo, grabPacketRsp)
          if (!isAdded) return@Observer
          // A child order addressed to the current user means the grab succeeded; its number,
          // amount and QR link are reported, and the QR view for the current orientation is shown.
          if (getValidChildOrder(grabPacketRsp.childOrders) != null) {
            val childOrder = getValidChildOrder(grabPacketRsp.childOrders)
            if (childOrder != null) {
              RealInteraction.updateRedPacketStatus(redPacket.orderNo, true, false, false,
                  childOrder.childOrderNo, childOrder.amount, childOrder.qrCodeUrl ?: "")
            }
            if (isPortrait(configuration)) {
              setPortraitNotWechatSuccessView()
            } else {
              setLandNotWechatSuccessView()
            }
          } else {
            // When no child order belongs to the current user, the status is reported with empty
            // values and the fail view is shown.
            RealInteraction.updateRedPacketStatus(redPacket.orderNo, true, false, true, "", 0L, "")
            setFailView()
          }
        }
      }
    })

    packetViewModel.packetDetailLiveData.value = null
    packetViewModel.packetDetailLiveData.observe(this, Observer<PacketDetailRsp?> { packetDetailRsp ->
      if (packetDetailRsp != null && packetDetailRsp.childOrders.isNotEmpty()) {
        // Only detail for this packet is handled, and only when it has child orders.
        if (redPacket.orderNo != packetDetailRsp.orderNo) return@Observer

        val childOrder = getValidChildOrder(packetDetailRsp.childOrders)
        childOrder?.let {
          when (it.sendType) {
            // Expired: both layouts are rebuilt as success views and then relabelled with the fail
            // text and no go-to-wechat link.
            ReceiveStatus.OutOfDate.code -> {
              if (isAdded) {
                setPortraitWechatSuccessView()
                setLandWechatSuccessView()
                requireView().findViewById<TextView>(
                    R.id.portrait_red_packet_success).text = getString(R.string.fail_grab_packet)
                requireView().findViewById<TextView>(
                    R.id.land_red_packet_success).text = getString(R.string.fail_grab_packet)
                requireView().findViewById<TextView>(R.id.portrait_go_to_wechat).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.land_go_to_wechat).visibility = View.GONE
              }
            }
            // Received: the status is reported, the detail is cached by orderNo, and isReceived is
            // set so that later initView calls pick the success view and queryPacket returns
            // early.
            ReceiveStatus.Received.code -> {
              if (isAdded) {
                RealInteraction.updateRedPacketStatus(redPacket.orderNo, true, true, false,
                    childOrder.childOrderNo, childOrder.amount, childOrder.qrCodeUrl ?: "")

                packetViewModel.packetDetailMapLiveData.value?.put(packetDetailRsp.orderNo,
                    packetDetailRsp)
                redPacket.isReceived = true
                setPortraitWechatSuccessView()
                setLandWechatSuccessView()
                // When the child order's receiver differs from the current user, the success text
                // becomes packet_received in the skin's black color and the go-to-wechat links are
                // hidden.
                if (RealInteraction.userInfo?.tempUserId != childOrder.receiverTempId) {
                  requireView().findViewById<TextView>(R.id.portrait_red_packet_success).text =
                      getString(R.string.packet_received)
                  requireView().findViewById<TextView>(R.id.land_red_packet_success).text =
                      getString(R.string.packet_received)
                  requireView().findViewById<TextView>(R.id.portrait_red_packet_success).setTextColor(
                      SkinManager.getColor(requireContext(), R.color.gnet_skin_blackColor))
                  requireView().findViewById<TextView>(R.id.land_red_packet_success).setTextColor(
                      SkinManager.getColor(requireContext(), R.color.gnet_skin_blackColor))
                  requireView().findViewById<TextView>(R.id.portrait_go_to_wechat).visibility =
                      View.GONE
                  requireView().findViewById<TextView>(R.id.land_go_to_wechat).visibility =
                      View.GONE
                }
              }
            }
          }
        }
      }
    })
  }

  /**
   * The loading dialog shown here is hidden by the grab observer; userInfo is asserted non-null.
   */
  private fun grabPacket() {
    DialogHelper.showLoading(childFragmentManager)
    isGrabbing = true
    val grabPacketReq = GrabPacketReq(RealInteraction.userInfo!!, 0, redPacket.orderNo)
    packetViewModel.grabRedPacket(grabPacketReq)
  }

  private fun queryPacket() {
    // Once received, no further detail is needed.
    if (redPacket.isReceived) return
    val notGrabbed =
        packetViewModel.packetGrabMapLiveData.value!![redPacket.orderNo] == null
    if (notGrabbed) {
      // With no stored grab response, detail is requested only for a packet that is open and
      // carries a non-empty childOrder string.
      if (redPacket.isOpen && redPacket.childOrder != null && redPacket.childOrder?.isNotEmpty()!!) {
        val packetDetailReq =
            PacketDetailReq(RealInteraction.userInfo, redPacket.orderNo, redPacket.childOrder ?: "")
        packetViewModel.redPacketDetail(packetDetailReq)
      }
    } else {
      // On this branch the lookup just found an entry, so the map entry is non-null; detail is
      // requested for the current user's child order, if any.
      val packetOrder = getValidChildOrder(
          packetViewModel.packetGrabMapLiveData.value!![redPacket.orderNo]!!.childOrders)
      if (packetOrder != null) {
        val packetDetailReq =
            PacketDetailReq(RealInteraction.userInfo, redPacket.orderNo,
                packetOrder.childOrderNo)
        packetViewModel.redPacketDetail(packetDetailReq)
      }
    }
  }

  private fun saveQrCode() {
    val notGrabbed =
        packetViewModel.packetGrabMapLiveData.value!![redPacket.orderNo] == null
    // The QR link is chosen by the same rule used to draw it, so the saved image matches the one
    // on screen.
    if (notGrabbed) {
      saveQrCode(redPacket.qrLink ?: "", getQrFile())
    } else {
      val packetRsp = packetViewModel.packetGrabMapLiveData.value!![redPacket.orderNo]
      if (packetRsp != null && packetRsp.childOrders.isNotEmpty()) {
        val packetOrder = getValidChildOrder(packetRsp.childOrders)
        if (packetOrder != null) {
          saveQrCode(packetOrder.qrCodeUrl ?: "", getQrFile())
        }
      }
    }
  }

  /**
   * Names the file after the current time in milliseconds under an images folder of
   * RedPacketActivity.getRedPacketFile(). mkdirs returns false when the folder already exists, hence
   * the isDirectory check.
   */
  private fun getQrFile(): File {
    var filePath: File? = null
    val fileName = "${System.currentTimeMillis()}.jpg"
    val redPacketFile = File(RedPacketActivity.getRedPacketFile(), "images")
    if (redPacketFile.mkdirs() || redPacketFile.isDirectory) {
      filePath = File(redPacketFile, fileName)
    }
    // If the folder can neither be created nor found, filePath stays null and this assertion
    // throws.
    return filePath!!
  }

  private fun saveQrCode(url: String, path: File) {
    // Only links starting with "http" are saved; anything else, including an empty link, does
    // nothing and shows no toast.
    if (url.isNotEmpty() && url.startsWith("http")) {
      try {
        // The QR is regenerated from the link at 88dp square rather than copied from the image
        // view, then written as JPEG at quality 100.
        val bitmap = QRCodeUtil.createQRCodeBitmap(url, requireContext().dp2px(88),
            requireContext().dp2px(88))
        FileOutputStream(path).use { out ->
          bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, out)
          out.flush()
          out.close()
        }
        notifyAlbum(path)
        Toasts.toast(this, R.string.qrcode_saved)
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
  }

  @Throws(FileNotFoundException::class)
  private fun notifyAlbum(file: File) {
    // Inserts a copy of the image into the media store, then asks the media scanner to index the
    // file itself.
    MediaStore.Images.Media.insertImage(requireContext().contentResolver, file.absolutePath,
        file.name, null)

    // On API 19 and above the scanner runs through MediaScannerConnection, and its result URI is
    // broadcast when the scan completes.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      val appContext = requireContext().applicationContext
      MediaScannerConnection.scanFile(appContext, arrayOf(file.absolutePath), null,
          object : MediaScannerConnection.OnScanCompletedListener {
            override fun onScanCompleted(path: String?, uri: Uri?) {
              val intent =
                  Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
              intent.data = uri
              appContext.sendBroadcast(intent)
            }
          })
    } else {
      // Below API 19 a media-mounted broadcast for the parent folder triggers a rescan.
      val intent = Intent(Intent.ACTION_MEDIA_MOUNTED)
      intent.data = Uri.fromFile(File(file.parent).absoluteFile)
      requireContext().sendBroadcast(intent)
    }
  }

  /**
   * Returns the first order whose receiverTempId equals the current user's tempUserId, e.g. orders
   * for users x and me yield the second. It returns null for a null list or when nothing matches.
   */
  private fun getValidChildOrder(list: List<PacketOrder>?): PacketOrder? {
    if (list == null) return null
    val validList = arrayListOf<PacketOrder>()
    list.forEach { packet ->
      if (packet.receiverTempId == RealInteraction.userInfo?.tempUserId) {
        validList.add(packet)
      }
    }
    return if (validList.isNotEmpty()) validList[0] else null
  }

  /**
   * Stores newConfig so that later isPortrait(configuration) calls use it, then rebuilds the
   * branch for the new orientation.
   */
  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    configuration = newConfig
    initView(newConfig)
  }

  private fun isPortrait(configuration: Configuration?): Boolean {
    return if (configuration == null) {
      requireContext().resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    } else {
      configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }
  }

  private fun showUserAvatar(userAvatar: UserAvatarLayout) {
    val creatorTempId = redPacket.creatorTempId
    val creatorName = redPacket.creatorName

    // The lookup is asynchronous; the avatar is set when the callback runs, with a null avatar and
    // the creator's name if the creator is not in the result.
    RealInteraction.queryUserInfo(mutableListOf(creatorTempId)) { userList ->
      val creator = userList?.values?.firstOrNull { it.tempUserId == creatorTempId }
      userAvatar.showAvatar(creatorName, creator?.avatar)
    }
  }

  private fun isShowPacketInfo(): Boolean {
    // True when the current user created the packet or isRedPacketEnabled() reports true; either
    // one forces the info view.
    return  redPacket.creatorTempId == RealInteraction.userInfo?.tempUserId
        || RealInteraction.isRedPacketEnabled();
  }

  /**
   * Returns the lazy value, or true once the shared grab map holds a response for this order.
   */
  private fun isOpened(): Boolean =
      opened || packetViewModel.packetGrabMapLiveData.value?.get(redPacket.orderNo) != null
}
