/*
 * Builds a text sticker. The user types into an EditText, picks a font from the files in the
 * assets fonts folder and a colour from a ColorSeekBar, and OK creates a TextStickerView from
 * these and adds it to Activity_EditPIP.mainframelayout, then finishes. The current text, colour
 * and typeface are held in fields: the text watcher, the font grid listener and the colour
 * listener update them, and OK reads them together. Stickers are stored in a static ten-slot array
 * indexed by stickerIndex. onStop writes the slider colour and the alpha-bar flag to this
 * activity's preferences.
 */
package com.Fenrario.group.PIPCamera.Activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Fenrario.group.PIPCamera.R;
import com.Fenrario.group.PIPCamera.Views.ColorSeekBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.CompatActionBar;
import unnamed.FontListAdapter;
import unnamed.TextStickerView;

public class Activity_Text extends Activity_BaseSticker {
    /**
     * Because this field is static, a colour picked on one visit stays in force for later stickers
     * unless it is changed. A value of 0 counts as unset and OK turns it into black, so a picked
     * fully transparent black (also 0) becomes black too.
     */
    public static int textColor = 0;
    /**
     * Ten slots, filled in onCreate from the instance fields below, all of which are null at that
     * point. OK overwrites the slot at stickerIndex; at its initial value 0, each new sticker
     * takes slot 0, while earlier sticker views remain in the frame layout.
     */
    public static TextStickerView[] textStickers = null;
    public TextStickerView textSticker0 = null;
    public TextStickerView textSticker3 = null;
    public TextStickerView textSticker4 = null;
    public TextStickerView textSticker5 = null;
    public TextStickerView textSticker6 = null;
    public TextStickerView textSticker7 = null;
    public TextStickerView textSticker8 = null;
    public TextStickerView textSticker9 = null;
    /**
     * Trimmed editor content kept up to date by the text watcher. It stays null until the first
     * edit; after any edit it is a string, possibly empty, so the null checks only detect that
     * nothing has been typed yet.
     */
    public String text = null;
    public Typeface selectedTypeface = null;
    public Button fontButton = null;
    public Button fontColorButton = null;
    public Button okButton = null;
    public Button cancelButton = null;
    public EditText editText = null;
    public Typeface fontTypeface = null;
    public int selectedStickerIndex = 0;
    public List<String> fontNames = new ArrayList<>();
    public RelativeLayout fontStyleLayout;
    public GridView fontGrid;
    public RelativeLayout fontColorLayout;
    public ColorSeekBar colorSeekBar;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    /**
     * Both indexes start at 0. Tapping the editor copies selectedStickerIndex into this field,
     * which picks the textStickers slot that OK writes.
     */
    public int stickerIndex = 0;
    public TextStickerView textSticker1 = null;
    public TextStickerView textSticker2 = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_text);
        this.fontButton = (Button) findViewById(R.id.font);
        this.fontColorButton = (Button) findViewById(R.id.font_color);
        this.okButton = (Button) findViewById(R.id.ok);
        this.cancelButton = (Button) findViewById(R.id.text_cancel);
        Typeface.createFromAsset(getAssets(), "fonts/f8.ttf");
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Activity_Text.this.finish();
            }
        });
        this.fontStyleLayout = (RelativeLayout) findViewById(R.id.font_style_layout);
        this.fontColorLayout = (RelativeLayout) findViewById(R.id.font_color_layout);
        this.editText = (EditText) findViewById(R.id.edittext);
        this.fontGrid = (GridView) findViewById(R.id.gvfontlist);
        this.fontStyleLayout.setVisibility(View.VISIBLE);
        // Fills fontNames before the adapter is built, so the grid lists every asset font on first
        // display.
        loadFontNames("fonts");
        this.fontGrid.setAdapter(new FontListAdapter(this, this.fontNames));
        this.fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
                // The keyboard is hidden in either case, but a font can be chosen only after text
                // has been entered. The asset path is fonts/ plus the tapped name; for example,
                // position 2 loads the third name returned by the asset listing.
                if (text != null) {
                    fontTypeface = Typeface.createFromAsset(getAssets(), "fonts/" + fontNames.get(position));
                    selectedTypeface = fontTypeface;
                    editText.setTypeface(fontTypeface);
                    return;
                }
                Toast.makeText(getApplicationContext(), "Enter the Text", Toast.LENGTH_LONG).show();
            }
        });
        // A new array is created on every onCreate, so the static field stops referring to views
        // from earlier visits; those views remain only in the frame layout.
        textStickers = new TextStickerView[10];
        textStickers[0] = this.textSticker0;
        textStickers[1] = this.textSticker1;
        textStickers[2] = this.textSticker2;
        textStickers[3] = this.textSticker3;
        textStickers[4] = this.textSticker4;
        textStickers[5] = this.textSticker5;
        textStickers[6] = this.textSticker6;
        textStickers[7] = this.textSticker7;
        textStickers[8] = this.textSticker8;
        textStickers[9] = this.textSticker9;
        this.okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (Activity_Text.this.text != null) {
                    // Each OK creates a new view. Its parent layout is a static field of the
                    // editing activity, so that screen must already have set it.
                    Activity_Text.textStickers[Activity_Text.this.stickerIndex] = new TextStickerView(Activity_Text.this);
                    Activity_Text.textStickers[stickerIndex].setText(text);
                    // Default to black when no color was picked
                    if (Activity_Text.textColor == 0) {
                        Activity_Text.textColor = Color.BLACK;
                    }
                    Activity_Text.textStickers[stickerIndex].setTextColor(Activity_Text.textColor);
                    // selectedTypeface is still null if no font was tapped during this visit.
                    Activity_Text.textStickers[stickerIndex].setTypeface(Activity_Text.this.selectedTypeface);
                    Activity_EditPIP.mainframelayout.addView(Activity_Text.textStickers[Activity_Text.this.stickerIndex]);
                    Activity_Text.this.finish();
                    return;
                }
                Toast.makeText(Activity_Text.this, "enter the text", Toast.LENGTH_SHORT).show();
            }
        });

        // A tap on the editor moves stickerIndex to selectedStickerIndex. OK uses that index, so
        // this click decides which slot the next sticker fills.
        this.editText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (selectedStickerIndex != Activity_Text.this.stickerIndex) {
                    stickerIndex = selectedStickerIndex;
                }
            }
        });
        this.fontButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each tap reloads the font names and installs a new adapter and a listener that
                // matches the one from onCreate.
                Activity_Text.this.fontStyleLayout.setVisibility(View.VISIBLE);
                Activity_Text.this.fontColorLayout.setVisibility(View.INVISIBLE);
                Activity_Text.this.loadFontNames("fonts");
                Activity_Text.this.fontGrid.setAdapter(new FontListAdapter(Activity_Text.this, Activity_Text.this.fontNames));
                Activity_Text.this.fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        ((InputMethodManager) Activity_Text.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
                        if (Activity_Text.this.text != null) {
                            Activity_Text.this.fontTypeface = Typeface.createFromAsset(Activity_Text.this.getAssets(), "fonts/" + Activity_Text.this.fontNames.get(position));
                            Activity_Text.this.selectedTypeface = Activity_Text.this.fontTypeface;
                            Activity_Text.this.editText.setTypeface(Activity_Text.this.fontTypeface);
                            return;
                        }
                        Toast.makeText(Activity_Text.this.getApplicationContext(), "Enter the Text", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
        // Only afterTextChanged does any work. It refreshes text after every change, so OK and the
        // font listeners always read the latest trimmed value.
        this.editText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                Activity_Text.this.text = Activity_Text.this.editText.getText().toString().trim();
            }
        });
        // Replaces the action bar's standard content with a custom black, centred label reading
        // Font at 25 sp, full width.
        CompatActionBar actionBar = getCompatActionBar();
        TextView textView = new TextView(getApplicationContext());
        actionBar.show();
        textView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText("Font");
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(25.0f);
        textView.setGravity(Gravity.CENTER);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(textView);
        // Switches the bottom panel to the colour picker. The font panel becomes INVISIBLE, so it
        // keeps its space in the layout.
        this.fontColorButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Activity_Text.this.fontStyleLayout.setVisibility(View.INVISIBLE);
                Activity_Text.this.fontColorLayout.setVisibility(View.VISIBLE);
            }
        });
        // getPreferences gives this activity its own preferences file.
        this.preferences = getPreferences(MODE_PRIVATE);
        // The editor is kept in a field so that onStop can write to it and commit later.
        this.editor = this.preferences.edit();
        this.colorSeekBar = (ColorSeekBar) findViewById(R.id.colorSlider);
        this.colorSeekBar.setColorSeeds(R.array.text_colors);
        TextView textView2 = (TextView) findViewById(R.id.textView);
        SeekBar seekBar = (SeekBar) findViewById(R.id.seekBar);
        this.colorSeekBar.setShowAlphaBar(true);
        this.colorSeekBar.setMaxPosition(100);
        this.colorSeekBar.setShowAlphaBar(true);
        this.colorSeekBar.setThumbHeight(15.0f);
        this.colorSeekBar.setOnInitDoneListener(new ColorSeekBar.OnInitDoneListener() {
            public void done() {
                Log.i("ColorSeekBar", "done!");
            }
        });
        this.colorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            // Applies the colour from the slider's getter, not the callback's color argument, to
            // the editor preview. It also stores that colour in the static textColor that OK
            // reads.
            public void onColorChange(int colorPosition, int alphaPosition, int color) {
                Activity_Text.this.editText.setTextColor(Activity_Text.this.colorSeekBar.getColor());
                Activity_Text.textColor = Activity_Text.this.colorSeekBar.getColor();
                Log.i("ColorSeekBar", "===colorPosition:" + colorPosition + "-alphaPosition:" + alphaPosition + "-ColorIndexPosition:" + Activity_Text.this.colorSeekBar.getColorIndexPosition(color) + "-color:" + color + "===");
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // commit writes synchronously during onStop, so both values are stored before the call
        // returns.
        this.editor.putInt("color", this.colorSeekBar.getColor());
        this.editor.putBoolean("showAlpha", this.colorSeekBar.isShowAlphaBar());
        this.editor.commit();
    }

    // Fills the font list with the file names found in the given assets folder
    public final void loadFontNames(String folder) {
        AssetManager assets = getApplicationContext().getAssets();
        // Starts as an empty array, so if the listing throws, the font list is cleared and left
        // empty.
        String[] names = new String[0];
        try {
            names = assets.list(folder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Clearing first stops repeated calls from the font button from adding the same names
        // again.
        this.fontNames.clear();
        for (String name : names) {
            this.fontNames.add(name);
        }
    }
}
