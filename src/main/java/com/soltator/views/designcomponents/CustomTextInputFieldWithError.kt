/*
 * A form field made of a Material TextInputLayout and EditText, with an error row below holding a
 * message and an icon. On construction it reads the hint, input type and IME options from XML
 * attributes. The input type decides whether setViews adds a password toggle, so the attributes
 * must be read before setViews runs. Callers switch the error state with enableErrorMessage and
 * removeErrorMessages. A clickable error turns part of its message into a tappable span; tapping
 * it copies that text into the field and focuses it.
 */
package com.soltator.views.designcomponents

import android.content.Context
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textfield.TextInputLayout
import com.soltator.models.InputFieldErrorModel
import com.soltator.views.R
import com.soltator.views.databinding.CustomTextInputWithErrorBinding
import java.util.regex.Pattern
import androidx.core.content.ContextCompat
import app.dispatch5.FontLoader

class CustomTextInputFieldWithError @JvmOverloads constructor(
    private val ctx: Context,
    val attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(ctx, attributeSet, defStyleAttr) {
    lateinit var binding: CustomTextInputWithErrorBinding
    /**
     * Only getInputType sets this, during init. The initializer is declared above the init block,
     * so it runs first and the true written in init is still there when setViews reads it.
     */
    var isFieldTypePassword = false

    init {
        binding = CustomTextInputWithErrorBinding.inflate(LayoutInflater.from(context), this, true)
        attributeSet?.let {
            // Attributes are read only when an AttributeSet is given, so an instance built in code
            // keeps the layout's defaults; recycle returns the TypedArray once reading ends.
            val typedArray = context.obtainStyledAttributes(it, R.styleable.CustomTextInputFieldWithError, defStyleAttr, 0)
            binding.textInputLayout.hint = typedArray.getString(R.styleable.CustomTextInputFieldWithError_field_name)
            val inputType = typedArray.getString(R.styleable.CustomTextInputFieldWithError_field_type)
            binding.editText.inputType = getInputType(inputType)
            binding.editText.imeOptions = typedArray.getInt(R.styleable.CustomTextInputFieldWithError_android_imeOptions,0)
            typedArray.recycle()
        }
        setViews()
    }

    private fun getInputType(fieldType: String?): Int {
        // A null or unknown field_type, such as "phone", falls back to plain text, and only
        // "textPassword" also marks the field as a password.
        return when (fieldType) {
            "textPassword" -> {
                isFieldTypePassword = true
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
            "number" -> InputType.TYPE_CLASS_NUMBER
            "email" -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            else -> InputType.TYPE_CLASS_TEXT
        }
    }

    private fun getPatternForErrorMessageType(type: ClickablePatternType?): Pattern {
        return when (type) {
            ClickablePatternType.EMAIL -> Pattern.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,6}")
            else -> Pattern.compile("[A-Z0-9a-z._%+-]")
        }
    }

    private fun setClickableSpan(type: ClickablePatternType?, errorString: String) {
        val spannableString = SpannableString(errorString)
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                widget.postInvalidate()
                val textView = widget as? TextView ?: return
                if (textView.text is Spanned) {
                    val span = textView.text as Spanned
                    val start = span.getSpanStart(this)
                    val end = span.getSpanEnd(this)
                    // Set the clickable text as the text inside the input field.
                    binding.editText.setText(
                        textView.text.subSequence(start, end).toString()
                    )
                    // Placing the cursor inside the input field at the end of text.
                    binding.editText.setSelection(binding.editText.length())
                    updateUIForTextInput()
                }
            }

            override fun updateDrawState(simpleDraw: TextPaint) {
                super.updateDrawState(simpleDraw)
                simpleDraw.isUnderlineText = true
            }
        }
        val matcher = getPatternForErrorMessageType(type).matcher(errorString)
        var start = 0
        var end = 0
        while (matcher.find()) {
            start = matcher.start()
            end = matcher.end()
        }
        spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.errorText.text = spannableString
        // LinkMovementMethod routes taps on errorText to the span's onClick; without it the span
        // is drawn but never fires.
        binding.errorText.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun setViews() {
        binding.textInputLayout.setHintTextAppearance(R.style.TextInputLayoutHintAppearance)
        if (isFieldTypePassword) {
            // Password fields get the visibility toggle, right padding sized by
            // password_toggle_padding, and an explicit font, since a password input type switches
            // the EditText to a monospace face.
            binding.textInputLayout.endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
            binding.textInputLayout.setPadding(
                0,
                0,
                ctx.resources.getDimension(R.dimen.password_toggle_padding).toInt(),
                0
            )
            binding.editText.typeface = FontLoader.getFont(context, R.font.graphik_regular)
        }
    }

    private fun updateUIForTextInput() {
        binding.editText.visibility = View.VISIBLE
        binding.editText.requestFocus()
    }

    /**
     * Shows the error text styled for the model's [ErrorMessageType]; for blocker errors
     * [requestFocus] decides whether the input layout takes focus.
     */
    fun enableErrorMessage(
        inputFieldErrorModel: InputFieldErrorModel,
        requestFocus: Boolean = true
    ) {
        // BLOCKER and BLOCKER_247 both show the error icon and may take focus. BLOCKER_247 also
        // recolours the typed text and swaps the icon, WARNING only greys the message, and any
        // other type leaves the styling as it was.
        when (inputFieldErrorModel.getErrorMessageType()) {
            ErrorMessageType.BLOCKER -> {
                binding.textInputLayout.setBackgroundResource(R.drawable.rounded_white_background_smoke_border_error)
                binding.errorText.setTextColor(ContextCompat.getColor(ctx, R.color.ruby))
                binding.ivError.visibility = View.VISIBLE
                if (requestFocus)
                    binding.textInputLayout.requestFocus()
            }
            ErrorMessageType.BLOCKER_247 -> {
                binding.textInputLayout.setBackgroundResource(R.drawable.rounded_white_background_smoke_border_error_247)
                binding.editText.setTextColor(ContextCompat.getColor(ctx, R.color.glass_bright_247))
                binding.errorText.setTextColor(ContextCompat.getColor(ctx, R.color.ruby_light_247))
                binding.ivError.setImageResource(R.drawable.ic_error_ruby_light_247)
                binding.ivError.visibility = View.VISIBLE
                if (requestFocus)
                    binding.textInputLayout.requestFocus()
            }
            ErrorMessageType.WARNING ->{
                binding.errorText.setTextColor(ContextCompat.getColor(ctx, R.color.text_secondary))
            }
            else -> {}
        }
        // A clickable error sets its text through setClickableSpan and plain errors set it
        // directly; in both cases the text is made visible afterwards.
        if (inputFieldErrorModel.getErrorClickable()){
            setClickableSpan(inputFieldErrorModel.getClickablePatternType(), inputFieldErrorModel.getErrorString())
        }else{
            binding.errorText.setText(inputFieldErrorModel.getErrorString())
        }
        binding.errorText.visibility = View.VISIBLE
    }

    var text: String
        get() = binding.editText.text.toString()
        set(value) = binding.editText.setText(value)

    /**
     * Hides the error views and sets the input background to [drawableRes].
     */
    fun removeErrorMessages(drawableRes: Int = R.drawable.text_input_layout_selector) {
        // Only the background and visibility are reset; text colours and the icon image set by
        // enableErrorMessage stay as they were.
        binding.textInputLayout.setBackgroundResource(drawableRes)
        binding.errorText.visibility = View.GONE
        binding.ivError.visibility = View.GONE
    }

    fun setSelection(index: Int) {
        binding.editText.setSelection(index)
    }

}
