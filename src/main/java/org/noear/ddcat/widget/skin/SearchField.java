/*
 * A search input view that inflates the uc_edittext layout, keeps its text field and scan button,
 * and reads or sets their text and hint. When target holds a non-empty key, detaching the view
 * unregisters it from EventBus under that key.
 */
package org.noear.ddcat.widget.skin;

public final class SearchField extends android.widget.FrameLayout {

    public String target = null;

    public android.widget.EditText textField;
    public android.widget.Button scanButton;

    public SearchField(android.content.Context context) {
        super(context);

        android.view.LayoutInflater inflater = (android.view.LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(org.noear.ddcat.R.layout.uc_edittext, this);

        //subviews setup
        textField = (android.widget.EditText) findViewById(org.noear.ddcat.R.id.txtField);
        scanButton = (android.widget.Button) findViewById(org.noear.ddcat.R.id.scanBtn);
    }

    // Shows the first value of a received event in the text field
    public static void applyScanResult(org.noear.ddcat.widget.skin.SearchField field, java.lang.Object[] args) {
        // Empty args leave the text as it was; the cast fails if the first element is not a
        // String.
        if (args.length > 0) {
            field.textField.setText((java.lang.String) args[0]);
        }
    }

    public final java.lang.String getText() {
        return this.textField.getText().toString();
    }

    @java.lang.Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        
        // A null or empty target skips unregistering.
        if (android.text.TextUtils.isEmpty(this.target) == false) {
            org.noear.ddcat.init.EventBus.unregister(this.target, this);
        }
    }

    public final void setHint(java.lang.String hint) {
        textField.setHint(hint);
    }
}
