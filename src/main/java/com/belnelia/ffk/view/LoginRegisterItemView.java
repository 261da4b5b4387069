package com.belnelia.ffk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belnelia.ffk.R;

/**
 * Input row of the login and register pages: an input box (android:hint and android:inputType of
 * the tag) and, for rows that send a verification code, the button that asks for it.
 */
public class LoginRegisterItemView extends LinearLayout {
    // attrs in ascending id order, as obtainStyledAttributes needs them
    private static final int[] ATTRS = {android.R.attr.hint, android.R.attr.inputType};

    private final EditText numEdit;
    private final Button codeButton;

    public LoginRegisterItemView(Context context) {
        this(context, null);
    }

    public LoginRegisterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        numEdit = new EditText(context);
        numEdit.setSingleLine(true);
        numEdit.setInputType(a.getInt(1, InputType.TYPE_CLASS_TEXT));
        numEdit.setHint(a.getText(0));
        a.recycle();
        addView(numEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        codeButton = new Button(context);
        codeButton.setText(R.string.time_utils_get_code);
        codeButton.setVisibility(View.GONE);
        addView(codeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getEtNum() {
        return numEdit;
    }

    /**
     * The row's code button, which shows once a page asks for it.
     */
    public Button getBtnCode() {
        codeButton.setVisibility(View.VISIBLE);
        return codeButton;
    }
}
