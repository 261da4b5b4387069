/*
 * A search bar built from search_input_layout, styled by XML attributes, which reports each
 * trimmed keyword while typing and each submitted search to a SearchListener. The right-hand
 * button has two modes, stored as its tag: with empty input it is a cancel button that finishes
 * the host activity, and with text it is a search button. A search is submitted either from that
 * button or from the keyboard's search action; both paths go through performSearch, which rejects
 * blank input and cuts the keyword to 20 characters. The delete icon shows only while there is
 * text and clears it. With no listener set, typing and searching reach no one, but blank-input
 * toasts still show.
 */
package com.belnelia.ffk.search.panel;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.transport.framework.error.ToastUtils;
import com.belnelia.util.TextUtil;

/**
 * 自定义搜索组件
 * <p/>
 * attrs : 搜索Logo
 * attrs : 搜索输入框默认提示文字
 * attrs : 搜索输入框默认提示文字颜色
 * attrs : 搜索输入框背景色
 * attrs : 取消按钮文字
 * attrs :　取消按钮文字大小
 * attrs :　取消按钮文字颜色
 */

public class SearchView extends LinearLayout implements View.OnClickListener{
    private EditText searchInput;
    private ImageView deleteButton;
    private ImageView logoView;
    private TextView cancelButton;
    private LinearLayout inputLayout;

    /**
     * The cancel button's tag holds one of these two values: onTextChanged writes it, and onClick
     * reads it to choose between finishing and searching.
     */
    private final String cancelTag = "1";
    private final String searchTag = "2";

    private Context context;

    /**
     * Null until setSearchViewListener is called, and checked before each callback.
     */
    private SearchListener listener;
    public void setSearchViewListener(SearchListener listener) {
        this.listener = listener;
    }
    public interface SearchListener {
        void onKeywordChanged(String keyword);

        void onSearch(String keyword);
    }

    /**
     * Only the attribute-set constructor exists, so the view is meant to be inflated from XML.
     */
    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.search_input_layout, this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SearchView);

        searchInput = (EditText) findViewById(R.id.search_et_input);
        deleteButton = (ImageView) findViewById(R.id.search_iv_delete);
        logoView = (ImageView) findViewById(R.id.search_logo);
        cancelButton = (TextView) findViewById(R.id.search_btn_cancel);
        inputLayout = (LinearLayout) findViewById(R.id.search_ll_input) ;

        // Only the attributes actually set in XML are visited; any not set keep the values from
        // search_input_layout.
        int n = typedArray.getIndexCount();
        for (int i = 0; i < n; ++i) {
            int typedArrayIndex = typedArray.getIndex(i);
            switch (typedArrayIndex) {
                case R.styleable.SearchView_search_logo: // 搜索Logo
                    int logoId = typedArray.getResourceId(typedArrayIndex, 0);
                    // getResourceId returns 0 when the attribute is not a resource reference, so a
                    // logo set as a literal value leaves the image unchanged.
                    if(logoId>0){
                        logoView.setImageResource(logoId);
                    }
                    break;
                case R.styleable.SearchView_search_hint: // 搜索输入框默认提示文字
                    // The hint may be a string resource or a literal string; a literal gives id 0
                    // and falls through to getString.
                    int editTextId = typedArray.getResourceId(typedArrayIndex, 0);
                    if(editTextId>0){
                        CharSequence hintText = typedArray.getResources().getText(editTextId);
                        searchInput.setHint(hintText);
                    }
                    else {
                        searchInput.setHint(typedArray.getString(typedArrayIndex));
                    }
                    break;
                case R.styleable.SearchView_search_hint_color: // 搜索输入框默认提示文字颜色
                    // A color reference is resolved through Resources; otherwise the literal color
                    // is read, and 0 (transparent) is used if none can be read.
                    int viewLinearId = typedArray.getResourceId(typedArrayIndex, 0);
                    if(viewLinearId>0){
                        int white = typedArray.getResources().getColor(viewLinearId);
                        searchInput.setHintTextColor(white);
                    }
                    else {
                        searchInput.setHintTextColor(typedArray.getColor(typedArrayIndex, 0));
                    }
                    break;
                case R.styleable.SearchView_search_input_background: // 搜索输入框背景
                    int layoutId = typedArray.getResourceId(typedArrayIndex, 0);
                    if(layoutId>0){
                        inputLayout.setBackgroundResource(layoutId);
                    }
                    break;
                case R.styleable.SearchView_search_cancel_text: // 取消按钮文字
                    int cancelText = typedArray.getResourceId(typedArrayIndex, 0);
                    if(cancelText>0){
                        CharSequence cancelButtonText = typedArray.getResources().getText(cancelText);
                        cancelButton.setText(cancelButtonText);
                    }
                    else {
                        cancelButton.setText(typedArray.getString(typedArrayIndex));
                    }
                    break;
                case R.styleable.SearchView_search_cancel_text_size: // 取消按钮文字大小
                    int cancelTextId = typedArray.getResourceId(typedArrayIndex, 0);
                    if(cancelTextId>0){
                        float cancelTextSize = typedArray.getResources().getDimension(cancelTextId);
                        // getDimension already returns pixels, so the size is applied as
                        // COMPLEX_UNIT_PX to avoid scaling it a second time as sp.
                        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, cancelTextSize);
                    }
                    else {
                        // A literal dimension is read directly, and text_search_size_13 is the
                        // fallback when it can't be read.
                        float cancelTextSize = typedArray.getDimension(typedArrayIndex, getResources().getDimension(R.dimen.text_search_size_13));
                        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, cancelTextSize);
                    }
                    break;
                case R.styleable.SearchView_search_cancel_text_color: // 取消按钮文字颜色
                    int cancelTextColorId = typedArray.getResourceId(typedArrayIndex, 0);
                    if(cancelTextColorId>0){
                        int cancelTextColor = typedArray.getResources().getColor(cancelTextColorId);
                        cancelButton.setTextColor(cancelTextColor);
                    }
                    else {
                        // A literal color is read directly, with theme_text as the fallback.
                        int cancelTextColor = typedArray.getColor(typedArrayIndex, getResources().getColor(R.color.theme_text));
                        cancelButton.setTextColor(cancelTextColor);
                    }
                    break;
                default:
                    break;
            }
        }

        // Listeners are attached only after all the child views have been found and styled.
        initListeners(context);
    }

    private void initListeners(final Context context) {
        // 清除按钮
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires onTextChanged, which puts the cancel button back
                // into cancel mode.
                searchInput.setText("");
                deleteButton.setVisibility(View.GONE);
            }
        });
        cancelButton.setOnClickListener(this);
        // 绑定搜索框监听
        searchInput.addTextChangedListener(new SearchTextWatcher() );
        // 搜索框中输入后点击回车事件
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a search, but returning true consumes
                // every editor action, so no other action gets default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch(searchInput.getText().toString());
                }
                return true;
            }
        });
    }

    private class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Trimming makes whitespace-only input count as empty, so "   " keeps the button in
            // cancel mode and hides delete.
            String input = s.toString().trim();
            if(!TextUtils.isEmpty(input)){
                cancelButton.setTag(searchTag);
                // The button text is replaced on the first text change, so a cancel_text set in
                // XML holds only until the user types.
                cancelButton.setText(R.string.search);
                deleteButton.setVisibility(View.VISIBLE);
            }
            else {
                cancelButton.setTag(cancelTag);
                cancelButton.setText(R.string.self_cancel);
                deleteButton.setVisibility(View.GONE);
            }
            // The listener hears every keyword, an empty one too (the screens then go back to
            // their start). Input longer than 20 characters after trimming shows a toast instead,
            // so a 21-character keyword never reaches onKeywordChanged.
            if (listener != null) {
                if (input.length() > 20) {
                    ToastUtils.showShort(context, context.getString(R.string.keyword_too_long));
                } else {
                    listener.onKeywordChanged(input);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    private void performSearch(String input){
        // Null, empty or whitespace-only input shows the invalid-input toast and calls no
        // listener.
        if(TextUtil.isEmpty(input) || TextUtil.isEmpty(input.trim())){
            ToastUtils.showShort(context, R.string.is_not_valid);
        }else{
            if (listener != null) {
                // Unlike typing, an over-long search is not refused but cut: a 25-character input
                // is sent as its first 20 characters after trimming.
                if(input.trim().length()>20){
                    listener.onSearch(input.trim().substring(0, 20));
                }
                else {
                    listener.onSearch(input.trim());
                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn_cancel:
                String isCancel = cancelButton.getTag().toString();
                // Cancel mode closes the screen by finishing the host, so the context must be an
                // Activity.
                if(isCancel.equals(cancelTag)){
                        ((Activity) context).finish();
                }
                else if(isCancel.equals(searchTag)){
                    performSearch(searchInput.getText().toString());
                }
                break;
            case R.id.search_iv_delete:
                searchInput.setText("");
                deleteButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    /**
     * @param text
     *            设置搜索文本框hint内容
     */
    public void setHintText(String text) {
        searchInput.setHint(text);
    }
    /**
     * @param searchLogo
     *            设置搜索Logo图标
     */
    public void setSearchLogo(int searchLogo) {
        logoView.setImageResource(searchLogo);
    }

    /**
     * @return
     *         获取搜索文本框
     */
    public EditText getEditText() {
        // Returns the live inner EditText, so changes made to it go straight to this view's
        // watcher and editor listener.
        return searchInput;
    }

    /**
     * @param editText
     *            设置EditText
     */
    public void setEditText(String editText) {
        // Setting text programmatically runs SearchTextWatcher too, so the listener receives the
        // keyword and the button mode updates.
        searchInput.setText(editText);
    }

}
