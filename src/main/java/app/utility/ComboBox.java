/*
 * Builds a horizontal text field with a drop-down arrow button beside it, so the user can type
 * text or pick from the field's auto-complete suggestions. The constructor creates both children,
 * and the field is package-visible so ComboBoxDropListener can open its suggestion list when the
 * button is clicked.
 */
package app.utility;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class ComboBox extends LinearLayout {
	AutoCompleteTextView input;
    private ImageButton dropButton;

    public ComboBox(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL); 
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        
        this.input = new AutoCompleteTextView(context);
        this.input.setSingleLine();
        int inputType = InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT
                | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE;
        this.input.setInputType(inputType);
        // The raw type is the same text type, so the field keeps its class, flags and suggestions.
        this.input.setRawInputType(inputType);
        // Weight 1.0 lets the field take all the width left after the button.
        addView(this.input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));

        this.dropButton = new ImageButton(context);
        this.dropButton.setImageResource(android.R.drawable.arrow_down_float);
        
        // The listener keeps a reference to this combo and opens the field's drop-down on each
        // click.
        this.dropButton.setOnClickListener(new ComboBoxDropListener(this));
        // The button keeps its natural size, so it sits at the right end.
        addView(this.dropButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

}
