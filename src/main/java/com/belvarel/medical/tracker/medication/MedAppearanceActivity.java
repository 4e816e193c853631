/*
 * Lets the user pick a color and shape for the medication passed in the intent, then returns the
 * edited Med to the caller. onCreate reads the Med, parses its stored color and shape, fills a
 * color grid and adds swipe handling to the pill area. initPillScreen then finds the starting
 * shape index and draws the previews. Color taps and swipes update currentPillColor,
 * currentMedPillPosition and currentPillShape, which the drawing methods read to redraw the center
 * pill and the half-width neighbours. Save writes these choices into the Med and finishes with
 * RESULT_OK; close and back finish with RESULT_CANCELED.
 */
package com.belvarel.medical.tracker.medication;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.belvarel.common.AxialBaseActivity;
import com.belvarel.common.OnSwipeTouchListener;
import com.belvarel.db.Med;
import com.belvarel.medical.R;
import com.belvarel.medical.models.UserProfile;
import com.belvarel.medical.tracker.medication.enums.PillColor;
import com.belvarel.medical.tracker.medication.enums.PillShape;
import com.squareup.otto.Bus;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

/**
 * Helps user to set pill appearance
 */
public class MedAppearanceActivity extends AxialBaseActivity {

    private static final String TAG = "MedAppearance";
    @Inject
    Bus mBus;

    @InjectView(R.id.color_grid)
    GridView colorGrid;
    @InjectView(R.id.pill_image_center)
    ImageView pillImageCenter;
    @InjectView(R.id.pill_image_left)
    ImageView pillImageLeft;
    @InjectView(R.id.pill_image_right)
    ImageView pillImageRight;
    @InjectView(R.id.pill_background_layout)
    RelativeLayout layout;
    @InjectView(R.id.title)
    TextView titleView;
    @InjectView(R.id.save_button)
    Button saveButton;

    private ColorPickerAdapter colorPickerAdapter;
    private PillColor currentPillColor;
    /**
     * Index into pillShapeList of the shape shown in the center. It stays between 0 and size minus
     * 1 because both swipe handlers wrap it.
     */
    private int currentMedPillPosition;
    private PillShape currentPillShape;
    private List<PillShape> pillShapeList;
    /**
     * Deserialized from the "Medication" extra. It is edited in place only on save and then sent
     * back under the same key.
     */
    private Med medication;
    @Inject
    UserProfile userProfile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_med_appearance);
        ButterKnife.inject(this);

        // Only shapes without secondary shapes can be swiped to, so a stored secondary shape is
        // not found in this list by initPillScreen.
        pillShapeList = PillShape.getValuesWithoutSecondaryShapes();
        titleView.setText(getString(R.string.form_color));
        // The activity requires a Med under the "Medication" extra; the parsing below and the
        // drawing methods all read from medication.
        medication = (Med) this.getIntent().getSerializableExtra("Medication");

        currentPillColor = PillColor.parseFromName(medication.getColor());
        currentPillShape = PillShape.parseFromName(medication.getShape());

        colorPickerAdapter = new ColorPickerAdapter(this, 0, Arrays.asList(PillColor.values()));
        colorGrid.setAdapter(colorPickerAdapter);
        colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped cell and redraws the grid, then redraws only the center pill,
                // because the side previews are tinted grey and do not depend on the color.
                colorPickerAdapter.setSelectedPosition(position);
                colorPickerAdapter.notifyDataSetChanged();
                currentPillColor = (PillColor) colorPickerAdapter.getItem(position);
                resetCenterPill();
            }
        });

        layout.setOnTouchListener(new OnSwipeTouchListener(this) {

            public void onSwipeLeft() {
                // A left swipe advances to the next shape and wraps from the last index to 0; with
                // 4 shapes, position 3 becomes 0.
                if (currentMedPillPosition == pillShapeList.size() - 1) {
                    currentMedPillPosition = 0;
                } else {
                    currentMedPillPosition = currentMedPillPosition + 1;
                }

                currentPillShape = pillShapeList.get(currentMedPillPosition);
                showMedPillImages();
            }

            public void onSwipeRight() {
                // A right swipe moves back and wraps from 0 to the last index; with 4 shapes,
                // position 0 becomes 3.
                if (currentMedPillPosition == 0) {
                    currentMedPillPosition = pillShapeList.size() - 1;
                } else {
                    currentMedPillPosition = currentMedPillPosition - 1;
                }

                currentPillShape = pillShapeList.get(currentMedPillPosition);
                showMedPillImages();
            }
        });

        initPillScreen();
    }


    @OnClick(R.id.save_button)
    public void saveButtonClick() {
        // Don't allow the save button to be clicked more than once (which is why we also disable the button)
        saveButton.setEnabled(false);

        // Stores the enums' database names. The dosage form is derived from the chosen shape, so
        // changing the shape also changes the form.
        String color = currentPillColor.getDatabaseName();
        String shape = currentPillShape.getDatabaseName();
        String dosageForm = currentPillShape.getDosageForm().getDatabaseName();

        medication.setColor(color);
        medication.setShape(shape);
        medication.setDosage_form(dosageForm);

        Intent intent = new Intent();
        intent.putExtra("Medication", medication);

        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.close)
    public void close() {
        Intent intent = new Intent();
        // An empty intent is returned with RESULT_CANCELED. The color and shape choices are
        // discarded, because only saveButtonClick copies them into the Med.
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent();
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    private void initPillScreen() {
        // Keeps the last matching index. If the stored shape is not in the list, the position
        // keeps its previous value (0 on first entry) and the first shape is shown.
        for (int i = 0; i < pillShapeList.size(); i++) {
            if (pillShapeList.get(i).equals(currentPillShape)) {
                //Current pill Shape position
                currentMedPillPosition = i;
            }
        }

        hightlightCurrentColor();
        showMedPillImages();
    }

    private void hightlightCurrentColor() {
        // Loops over PillColor.values() because the adapter was built from that same array, so
        // index i means the same color in both; it stops at the first match.
        for (int i = 0; i < PillColor.values().length; i++) {
            if (currentPillColor.equals(colorPickerAdapter.getItem(i))) {
                colorPickerAdapter.setSelectedPosition(i);
                colorPickerAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * initializes three pictures of med pill
     */
    private void showMedPillImages() {
        // Redraws all three images: the center pill in the chosen color, and halves of the
        // neighbouring shapes tinted light grey.
        resetCenterPill();
        pillImageLeft.setImageBitmap(getPreviousMedDrawable());
        pillImageLeft.setColorFilter(Color.LTGRAY);
        pillImageRight.setImageBitmap(getNextMedDrawable());
        pillImageRight.setColorFilter(Color.LTGRAY);
    }

    private void resetCenterPill() {
        // The Med's score is reduced by 1 before it reaches the pill view, so a score of 1 is
        // passed as 0.
        MedPillView medPillView = getPillShapeFromList(currentMedPillPosition).getMedPillViewFromShape(this,
                currentPillColor, medication.getScore()-1);
        pillImageCenter.setImageDrawable(medPillView);
    }

    /**
     * Returns the right half of the previous pill shape's drawable, shown on the left side
     */
    private Bitmap getPreviousMedDrawable() {
        // The position minus 1 can be -1, which getPillShapeFromList wraps to the last shape.
        PillShape pillShape = getPillShapeFromList(currentMedPillPosition - 1);
        Bitmap pictureBitmap = BitmapFactory.decodeResource(getResources(),
                pillShape.lookUpBase(this));

        // Starting at half the width keeps the right half; for a 200 px wide image the crop covers
        // x from 100 to 199.
        final int START_X = (pictureBitmap.getWidth() / 2);
        final int START_Y = 0;
        final int WIDTH_PX = (pictureBitmap.getWidth() / 2);
        final int HEIGHT_PX = pictureBitmap.getHeight();

        // create a bitmap containing the right half of the pictureBitmap
        Bitmap rectPictureBitmap = Bitmap.createBitmap(pictureBitmap, START_X, START_Y, WIDTH_PX, HEIGHT_PX, null, false);

        return rectPictureBitmap;
    }

    /**
     * Returns the left half of the next pill shape's drawable, shown on the right side
     */
    private Bitmap getNextMedDrawable() {
        // The position plus 1 can equal the list size, which getPillShapeFromList wraps to 0.
        PillShape pillShape = getPillShapeFromList(currentMedPillPosition + 1);
        Bitmap pictureBitmap = BitmapFactory.decodeResource(getResources(),
                pillShape.lookUpBase(this));

        final int START_X = 0;
        final int START_Y = 0;
        final int WIDTH_PX = (pictureBitmap.getWidth() / 2);
        final int HEIGHT_PX = pictureBitmap.getHeight();

        // create a bitmap containing the left half of the pictureBitmap
        Bitmap rectPictureBitmap = Bitmap.createBitmap(pictureBitmap, START_X, START_Y, WIDTH_PX, HEIGHT_PX, null, false);
        return rectPictureBitmap;
    }

    private PillShape getPillShapeFromList(int position) {
        // Only one step past either end is wrapped: the size maps to 0 and any negative value maps
        // to the last index. This covers the plus or minus 1 offsets the preview methods use; with
        // 4 shapes, 4 becomes 0 and -1 becomes 3.
        if (position == pillShapeList.size()) {
            position = 0;
        }

        if (position < 0) {
            position = pillShapeList.size() - 1;
        }

        return pillShapeList.get(position);
    }
}
