/*
 * Shows a user avatar as one of four faces in a FrameLayout: a loaded image, a generated text
 * avatar, a phone icon or an MCU icon. Construction inflates the layout, reads the XML attributes
 * and picks either the circular or the rectangular image view as avatarImageView. Size changes
 * rebuild the coloured backgrounds, because their corner radius depends on the view size.
 * updateAvatar loads a remote image and falls back to setNameAvatar. Every face change goes
 * through onAvatarTypeChanged, which keeps exactly one child visible.
 */
package com.cydelix.components

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.sellelor.common.mvvm.ext.tryLaunch
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.widget.avatar.GnetAvatarFactoty
import com.sellelor.common.widget.view.CircleImageView
import com.sellelor.imageloader.ImageLoader
import com.sellelor.imageloader.LoaderListener
import com.cydelix.tangmeeting.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * Subclasses can swap the layout through getLayout, but it must still contain every id looked up
 * in initContext and onConfigChanged.
 */
open class UserAvatarLayout : FrameLayout {

    private lateinit var avatarImageView: ImageView
    /**
     * Half the smaller side, set only while isCircle; it stays zero until the first size pass, so
     * backgrounds built before that have square corners.
     */
    private var radius: Float = 0.toFloat()
    private var nameBgColor = Color.parseColor("#4F8BFF")
    private var phoneBgColor = Color.parseColor("#4F8BFF")
    private var mcuBgColor = Color.parseColor("#4F8BFF")
    private lateinit var nameTextView: TextView
    private lateinit var phoneImageView: ImageView
    private lateinit var mcuImageView: ImageView
    /**
     * Holds the last type passed to onAvatarTypeChanged; it starts as the image face.
     */
    private var avatarType = AVATAR_IMAGE
    private var nameAvatarScope: CoroutineScope? = null
    private var pendingNameAvatar: (() -> Unit)? = null
    /**
     * Read from XML with a default of true; changing it later has no visible effect until
     * onConfigChanged is called.
     */
    var isCircle = true

    /**
     * The constructor calls this before subclass properties are initialized, so an override should
     * return a constant resource and not read its own fields.
     */
    open fun getLayout() = R.layout.gnet_layout_user_avatar

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Inflating first is required, because initContext finds its children with findViewById.
        View.inflate(context, getLayout(), this)
        initContext(context, attrs)
    }

    private fun initContext(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.GNetUserAvatarLayout)
        val resources = context.resources
        // The default is 16sp converted to pixels, so with a font scale factor of 2 it becomes 32
        // px.
        val default = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, resources.displayMetrics).toInt()
        val defNameTextSize = typedArray.getDimensionPixelSize(R.styleable.GNetUserAvatarLayout_gnet_avatar_nameTextSize, default)
        // The current field values serve as defaults, so these reads must come before the fields
        // are overwritten.
        val defNameColor = typedArray.getColor(R.styleable.GNetUserAvatarLayout_gnet_avatar_nameBackgroundColor, nameBgColor)
        val defaultSrc = typedArray.getDrawable(R.styleable.GNetUserAvatarLayout_gnet_avatar_src)
        val defPhoneColor = typedArray.getColor(R.styleable.GNetUserAvatarLayout_gnet_avatar_phoneBackgroundColor, phoneBgColor)
        val defMcuColor = typedArray.getColor(R.styleable.GNetUserAvatarLayout_gnet_avatar_mcuBackgroundColor, mcuBgColor)
        isCircle = typedArray.getBoolean(R.styleable.GNetUserAvatarLayout_gnet_avatar_circle, true)
        // Recycled only after the last attribute read, since the typed array must not be used
        // after this.
        typedArray.recycle()
        nameTextView = findViewById(R.id.gnet_user_first_name) as TextView
        phoneImageView = findViewById(R.id.gnet_user_phone_avatar) as ImageView
        mcuImageView = findViewById(R.id.gnet_user_mcu_avatar) as ImageView
        val circleAvatar = findViewById<CircleImageView>(R.id.gnet_user_avatar)
        val rectAvatar = findViewById<ImageView>(R.id.gnet_user_rect_avatar)
        // The circle branch changes no visibility, so it relies on how the layout inflates both
        // image views.
        if (isCircle) {
            avatarImageView = circleAvatar
        } else {
            rectAvatar.visibility = View.VISIBLE
            avatarImageView = rectAvatar
            circleAvatar.visibility = View.GONE
        }
        nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defNameTextSize.toFloat())
        // Works only because avatarImageView was chosen just above.
        setAvatar(defaultSrc)
        // The colours are only stored here; the backgrounds that use them are first built in
        // onSizeChanged.
        nameBgColor = defNameColor
        phoneBgColor = defPhoneColor
        mcuBgColor = defMcuColor
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (isCircle) {
            // For an 80x60 view the radius is 30, so every background becomes a circle or pill
            // that fits the view.
            radius = Math.min(w, h) / 2.0f
            (avatarImageView as CircleImageView).setRadius(radius)
        }
        // All three backgrounds are rebuilt so that their corners follow the new radius.
        nameTextView.background = getNameDrawable()
        phoneImageView.background = getPhoneDrawable()
        mcuImageView.background = getMcuDrawable()
    }

    /**
     * Call this after changing isCircle; unlike initContext, it sets both views' visibility
     * explicitly. Before layout, width and height are zero, so the radius becomes 0.
     */
    fun onConfigChanged() {
        val circleAvatar = findViewById<CircleImageView>(R.id.gnet_user_avatar)
        val rectAvatar = findViewById<ImageView>(R.id.gnet_user_rect_avatar)
        if (isCircle) {
            avatarImageView = circleAvatar
            rectAvatar.visibility = View.GONE
            circleAvatar.visibility = View.VISIBLE
        } else {
            rectAvatar.visibility = View.VISIBLE
            avatarImageView = rectAvatar
            circleAvatar.visibility = View.GONE
        }
        if (isCircle) {
            radius = Math.min(width, height) / 2.0f
            (avatarImageView as CircleImageView).setRadius(radius)
        }
        nameTextView.background = getNameDrawable()
        phoneImageView.background = getPhoneDrawable()
        mcuImageView.background = getMcuDrawable()
    }

    /**
     * A radius of 0 gives a plain rectangle filled with the colour.
     */
    private fun createShapeDrawable(radius: Float, color: Int): GradientDrawable {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.setColor(color)
        gradientDrawable.cornerRadius = radius
        return gradientDrawable
    }

    fun setAvatar(avatar: Drawable?) {
        avatarImageView.setImageDrawable(avatar)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (nameAvatarScope?.isActive == false) {
            pendingNameAvatar?.invoke()
        }
    }

    override fun onDetachedFromWindow() {
        nameAvatarScope?.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * Exceptions thrown while the load starts are swallowed by runCatching. A null or empty path
     * goes straight to the text avatar. A successful load switches to the image face, and a failed
     * load falls back to the text avatar. The two branches differ only in circleTransform.
     */
    fun updateAvatar(imagePath: String?, username: String?) {
        nameAvatarScope?.cancel()
        pendingNameAvatar = null
        runCatching {
            if (!isCircle) {
                // In rectangle mode, a colour derived from the username fills the view behind
                // whatever image ends up in it.
                avatarImageView.setBackgroundColor(GnetAvatarFactoty.generateAvatarColor(username))
            }
            if (!imagePath.isNullOrEmpty()) {
                if (isCircle) {
                    ImageLoader.with(context)
                        .load(imagePath)
                        .listener(object : LoaderListener {
                            override fun onResourceReady() {
                                onAvatarLoadSuccess()
                            }

                            override fun onException() {
                                setNameAvatar(username)
                            }
                        })
                        .centerCrop()
                        .circleTransform()
                        .into(avatarImageView)
                } else {
                    ImageLoader.with(context)
                        .load(imagePath)
                        .listener(object : LoaderListener {
                            override fun onResourceReady() {
                                onAvatarLoadSuccess()
                            }

                            override fun onException() {
                                setNameAvatar(username)
                            }
                        })
                        .centerCrop()
                        .into(avatarImageView)
                }
            } else {
                setNameAvatar(username)
            }
        }
    }

    /**
     * The background is rebuilt only when the colour actually changes, but the phone face is
     * always shown.
     */
    fun setPhoneAvatarColor(color: Int) {
        if (color != phoneBgColor) {
            phoneBgColor = color
            phoneImageView.background = getPhoneDrawable()
        }
        setPhoneAvatar()
    }

    fun setPhoneAvatar() {
        onAvatarTypeChanged(AVATAR_PHONE)
    }

    fun setMcuAvatar() {
        onAvatarTypeChanged(AVATAR_MCU)
    }

    /**
     * Unlike setPhoneAvatarColor, this recolours the name background without switching faces.
     */
    fun setNameAvatarColor(color: Int) {
        if (color != nameBgColor) {
            nameBgColor = color
            nameTextView.background = getNameDrawable()
        }
    }

    /**
     * Each call starts its own MainScope and cancels the previous one; updateAvatar and detaching
     * also cancel it. The avatar file is created
     * on the IO dispatcher, and the views are then updated back on the main thread. complete runs
     * only after the face has switched to AVATAR_NAME.
     */
    fun setNameAvatar(username: String?, complete: () -> Unit = {}) {
        nameAvatarScope?.cancel()
        val scope = MainScope()
        nameAvatarScope = scope
        pendingNameAvatar = { setNameAvatar(username, complete) }
        scope.tryLaunch({
            // Text avatar file is generated off the main thread
            val file = withContext(Dispatchers.IO) {
                GnetAvatarFactoty.getTextAvatarFile(context, username ?: "")
            }

            // When the returned path contains "default", rectangle mode never decodes the file and
            // always uses the bundled square drawable.
            if (file.absolutePath.contains("default")) {
                if (isCircle) {
                    val bitmap = BitmapDrawable.createFromPath(file.absolutePath)
                    if (bitmap == null) {
                        LogUtil.i(TAG, "bitmap is null,path:${file.absoluteFile},file exist:${file.exists()}")
                        avatarImageView.setImageResource(R.drawable.gnet_ic_avatar_default)
                    } else {
                        avatarImageView.setImageDrawable(bitmap)
                    }
                } else {
                    avatarImageView.setImageResource(R.drawable.gnet_ic_avatar_default_square)
                }
            } else {
                // If decoding fails, the fallback is the bundled drawable that matches the current
                // shape.
                val bitmap = BitmapDrawable.createFromPath(file.absolutePath)
                if (bitmap == null) {
                    LogUtil.i(TAG, "bitmap is null,path:${file.absoluteFile},file exist:${file.exists()}")
                    if (isCircle) {
                        avatarImageView.setImageResource(R.drawable.gnet_ic_avatar_default)
                    } else {
                        avatarImageView.setImageResource(R.drawable.gnet_ic_avatar_default_square)
                    }
                } else {
                    avatarImageView.setImageDrawable(bitmap)
                }
            }
            // The text avatar is displayed through avatarImageView, which is why the name face
            // keeps nameTextView invisible.
            pendingNameAvatar = null
            onAvatarTypeChanged(AVATAR_NAME)
            complete()
        })
    }

    /**
     * All three background getters follow the same rule: rounded corners in circle mode, square
     * corners otherwise.
     */
    private fun getPhoneDrawable(): GradientDrawable {
        return createShapeDrawable(if (isCircle) radius else 0f, phoneBgColor)
    }

    private fun getMcuDrawable(): GradientDrawable {
        return createShapeDrawable(if (isCircle) radius else 0f, mcuBgColor)
    }

    private fun getNameDrawable(): GradientDrawable {
        return createShapeDrawable(if (isCircle) radius else 0f, nameBgColor)
    }

    private fun onAvatarLoadSuccess() {
        onAvatarTypeChanged(AVATAR_IMAGE)
    }

    /**
     * Only the four known codes change visibility; any other value is stored but leaves the
     * children as they were. INVISIBLE rather than GONE keeps each child's layout space.
     */
    internal fun onAvatarTypeChanged(type: Int) {
        avatarType = type
        if (avatarType == AVATAR_PHONE) {
            nameTextView.visibility = View.INVISIBLE
            avatarImageView.visibility = View.INVISIBLE
            mcuImageView.visibility = View.INVISIBLE
            phoneImageView.visibility = View.VISIBLE
            // Bringing the visible child to the front keeps it above its siblings in the
            // FrameLayout stack.
            phoneImageView.bringToFront()
        }
        if (avatarType == AVATAR_NAME) {
            phoneImageView.visibility = View.INVISIBLE
            mcuImageView.visibility = View.INVISIBLE
            nameTextView.visibility = View.INVISIBLE
            avatarImageView.visibility = View.VISIBLE
            avatarImageView.bringToFront()
        }
        if (avatarType == AVATAR_IMAGE) {
            phoneImageView.visibility = View.INVISIBLE
            nameTextView.visibility = View.INVISIBLE
            avatarImageView.visibility = View.VISIBLE
            mcuImageView.visibility = View.INVISIBLE
            avatarImageView.bringToFront()
        }
        if (avatarType == AVATAR_MCU) {
            nameTextView.visibility = View.INVISIBLE
            avatarImageView.visibility = View.INVISIBLE
            phoneImageView.visibility = View.INVISIBLE
            mcuImageView.visibility = View.VISIBLE
            mcuImageView.bringToFront()
        }
    }

    /**
     * These are the type codes accepted by onAvatarTypeChanged.
     */
    companion object {

        val TAG = "UserAvatarLayout"

        val AVATAR_IMAGE = 1

        val AVATAR_NAME = 2

        val AVATAR_PHONE = 3

        val AVATAR_MCU = 4
    }
}
