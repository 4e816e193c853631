/*
 * Enumerates the shapes a medication can be drawn as, each tied to a fixed DosageForm, and
 * converts a shape to and from its stored string, its display text and its drawable resource ids.
 * Stored strings come in through parseFromName and go out through getDatabaseName. Drawing code
 * asks a shape for its base, overlay, shadow and score layers, which lookUpDrawable resolves from
 * a resource name built out of the constant's name. CREAM_CREAM, DROPPER_DROP, SPRAY_SPRAY and
 * PUFF are kept out of both shape lists and are reached from CREAM, DROPPER, SPRAY and INHALER
 * through getSecondaryShapeIfExist.
 */
package com.belvarel.medical.tracker.medication.enums;

import android.content.Context;
import android.util.Log;

import com.belvarel.medical.tracker.medication.MedPillView;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.WordUtils;

/**
 * Constant order is the order values() and getValuesWithoutSecondaryShapes return.
 */
public enum PillShape {
    RECTANGLE(DosageForm.PILL),
    CAPSULE(DosageForm.CAPSULE),
    CLOVER(DosageForm.PILL),
    BULLET(DosageForm.PILL),
    DIAMOND(DosageForm.PILL),
    DOUBLE_CIRCLE(DosageForm.PILL),
    FREEFORM(DosageForm.PILL),
    GEAR(DosageForm.PILL),
    HEPTAGON(DosageForm.PILL),
    HEXAGON(DosageForm.PILL),
    OCTAGON(DosageForm.PILL),
    OVAL(DosageForm.PILL),
    PENTAGON(DosageForm.PILL),
    ROUND(DosageForm.PILL),
    SEMICIRCLE(DosageForm.PILL),
    SQUARE(DosageForm.PILL),
    TEAR(DosageForm.PILL),
    TRAPEZOID(DosageForm.PILL),
    TRIANGLE(DosageForm.PILL),
    INHALER(DosageForm.PUFF),
    SYRINGE(DosageForm.NONE),
    SUPPOSITORY(DosageForm.SUPPOSITORY),
    DROPPER(DosageForm.DROP),
    PATCH(DosageForm.PATCH),
    GUMMY(DosageForm.GUMMY),
    CREAM(DosageForm.NONE),
    DROPPER_DROP(DosageForm.NONE),
    SPRAY_SPRAY(DosageForm.NONE),
    PUFF(DosageForm.PUFF),
    CREAM_CREAM(DosageForm.NONE),
    SPRAY(DosageForm.SPRAY);

    private static final String TAG = "PillShape";

    /**
     * Returned by parseFromName for blank or unrecognised input.
     */
    public static PillShape getDefault() {
        return RECTANGLE;
    }

    public static PillShape parseFromName(String shapeName) {
        PillShape shape;
        if (!StringUtils.isBlank(shapeName)) {
            // Normalises stored text before matching: spaces become underscores and an uppercase
            // SEMI- prefix is joined. So SEMI-CIRCLE becomes SEMICIRCLE and DOUBLE CIRCLE becomes
            // Double_circle, which equalsIgnoreCase then matches to its constant; the capitalizing
            // does not affect the comparison.
            shapeName = WordUtils.capitalizeFully(shapeName.replace(" ", "_").replace("SEMI-", "SEMI"));

            for (PillShape sampleShape : PillShape.values()) {
                if (shapeName.equalsIgnoreCase(sampleShape.name())) {
                    shape = sampleShape;
                    return shape;
                }
            }
            // Unknown names are logged and mapped to the default rather than rejected, so this
            // method never returns null.
            Log.w(TAG, "Failure to get pill shape: " + shapeName);
            shape = getDefault();
        } else {
            shape = getDefault();
        }
        return shape;
    }

    private final DosageForm dosageForm;

    PillShape(DosageForm dosageForm) {
        this.dosageForm = dosageForm;
    }

    public int lookUpBase(Context context) {
        return lookUpDrawable(context, LayerType.BASE, 0);
    }

    public int lookUpOverlay(Context context) {
        return lookUpDrawable(context, LayerType.OVERLAY, 0);
    }

    public int lookUpShadow(Context context) {
        return lookUpDrawable(context, LayerType.SHADOW, 0);
    }

    public int lookUpScore(Context context, final int score) {
        return lookUpDrawable(context, LayerType.SCORE, score);
    }

    /**
     * Builds med_pill_<lowercased constant>_<layer name> and adds _<score> only when score is
     * above zero. So ROUND with score 2 looks up med_pill_round_<layer>_2, while score 0 uses the
     * unnumbered name; the name is resolved among this app package's drawables.
     */
    private int lookUpDrawable(Context context, LayerType layerType, int score) {
        final String layerName = layerType.getLayerName();
        final int defaultResource = layerType.getDefaultDrawable();
        int resource;

        try {
            String resourceName = "med_pill_" + this.name().toLowerCase() + "_" + layerName;
            if (score > 0) {
                resourceName += "_" + score;
            }

            resource = context.getResources().getIdentifier(
                    resourceName,
                    "drawable",
                    context.getPackageName());

            // getIdentifier reports a missing drawable as 0; that 0 is logged and returned as is,
            // and the layer's default drawable is used only when the lookup throws.
            if (resource == 0) {
                Log.w(TAG, "Look up " + layerName + "for " + name() + " is not found");
            }
        }
        catch (Exception e) {
            Log.e(TAG, "Look Up " + layerName + " :" + name(), e);
            resource = defaultResource;
        }

        return resource;
    }

    public String getDatabaseName() {
        String savedStringName = name().replace("_", " ");
        // Any constant containing semi (here only SEMICIRCLE) is stored as SEMI-CIRCLE, the form
        // parseFromName folds back. Others keep their words, so DOUBLE_CIRCLE is saved as DOUBLE
        // CIRCLE.
        if(StringUtils.containsIgnoreCase(savedStringName, "semi")) {
            savedStringName = "SEMI-CIRCLE";
        }
        return savedStringName.toUpperCase();
    }

    public String getDisplayName() {
        return WordUtils.capitalizeFully(this.name().replace("_", " "));
    }

    /**
     * Secondary shapes that are reached from a primary one through getSecondaryShapeIfExist; both
     * listing methods leave these out.
     */
    private static PillShape[] ignoreForShapeListArray = new PillShape[]{SPRAY_SPRAY,
            PUFF, CREAM_CREAM, DROPPER_DROP};

    public static SortedSet<String> getPillShapeNames() {
        // A case-insensitive sorted set, so names come out alphabetically, with Bullet before
        // Capsule.
        SortedSet<String> pillShapes = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);

        for (PillShape pillShape : PillShape.values()) {
            if (!Arrays.asList(ignoreForShapeListArray).contains(pillShape)) {
                String pillName = WordUtils.capitalizeFully(pillShape.getDisplayName().replaceAll("_", " "));
                pillShapes.add(pillName);
            }
        }
        return pillShapes;
    }

    public static List<PillShape> getValuesWithoutSecondaryShapes() {
        // Copied into a LinkedList because the list from Arrays.asList is fixed-size and removeAll
        // on it would throw; the copy keeps declaration order.
        List<PillShape> pillShapes = new LinkedList<PillShape>(Arrays.asList(PillShape.values()));
        pillShapes.removeAll(Arrays.asList(ignoreForShapeListArray));
        return  pillShapes;
    }

    public static PillShape getSecondaryShapeIfExist(PillShape primaryShape){
        PillShape shape = primaryShape;

        // Switching on a null shape throws NullPointerException; shapes without a secondary form
        // come back unchanged.
        switch(primaryShape){
            case CREAM:
                shape = CREAM_CREAM;
                break;
            case INHALER:
                shape = PUFF;
                break;
            case SPRAY:
                shape = SPRAY_SPRAY;
                break;
            case DROPPER:
                shape = DROPPER_DROP;
        }

        return shape;
    }

    public MedPillView getMedPillViewFromShape(Context context, PillColor color, int score){
        return new MedPillView(context, this, color, score);
    }
    public DosageForm getDosageForm() {
        return dosageForm;
    }
}
