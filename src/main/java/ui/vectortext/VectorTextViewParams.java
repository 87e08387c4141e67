/*
 * Carries the settings for a text view's compound icons as a single value. There are four drawable
 * slots, each given as a resource id or a Drawable, plus padding, icon size, tint, width, height
 * and square size values, a layout direction flag and a content description. Unset values are
 * null, except the layout flag, which defaults to false, and the content description, which
 * defaults to an empty string and is never null. Equality, hashing and the string form cover every
 * property. The drawable slots and the layout flag can be changed after construction through
 * setters.
 */
package ui.vectortext;

import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class VectorTextViewParams {
    /**
     * Fixed at construction, like iconWidth and iconHeight; none of the three has a setter.
     */
    private final Integer compoundDrawablePadding;

    /**
     * The remaining fields are not final, but only the drawable slots and rtlLayout have setters.
     */
    private Integer compoundDrawablePaddingRes;
    /**
     * Never null, because the main constructor rejects null and nothing else assigns this field.
     * hashCode relies on that.
     */
    private CharSequence contentDescription;
    private Drawable drawableBottom;
    private Integer drawableBottomRes;
    private Drawable drawableEnd;
    private Integer drawableEndRes;
    private Drawable drawableStart;
    private Integer drawableStartRes;
    private Drawable drawableTop;
    private Integer drawableTopRes;
    private Integer heightRes;

    private final Integer iconHeight;
    private final Integer iconWidth;
    private boolean rtlLayout;
    private Integer squareSizeRes;
    private Integer tintColor;
    private Integer widthRes;

    /**
     * Passes 262143, which is 2^18 - 1 with all eighteen mask bits set, so every argument is
     * replaced by its default: null, false for the layout flag, and an empty description. The null
     * passed for the description is replaced before it can reach the non-null check.
     */
    public VectorTextViewParams() {
        this(null, null, null, null, null, null, null, null, false, null, null, null, null, null, null, null, null, null, 262143, null);
    }

    /**
     * Stores every argument as given. A null contentDescription makes checkNotNullParameter throw
     * before any field is set.
     */
    public VectorTextViewParams(Integer drawableStartRes, Integer drawableEndRes, Integer drawableBottomRes, Integer drawableTopRes, Drawable drawableStart, Drawable drawableEnd, Drawable drawableBottom, Drawable drawableTop, boolean isRtlLayout, CharSequence contentDescription, Integer compoundDrawablePadding, Integer iconWidth, Integer iconHeight, Integer compoundDrawablePaddingRes, Integer tintColor, Integer widthRes, Integer heightRes, Integer squareSizeRes) {
        Intrinsics.checkNotNullParameter(contentDescription, "contentDescription");
        this.drawableStartRes = drawableStartRes;
        this.drawableEndRes = drawableEndRes;
        this.drawableBottomRes = drawableBottomRes;
        this.drawableTopRes = drawableTopRes;
        this.drawableStart = drawableStart;
        this.drawableEnd = drawableEnd;
        this.drawableBottom = drawableBottom;
        this.drawableTop = drawableTop;
        this.rtlLayout = isRtlLayout;
        this.contentDescription = contentDescription;
        this.compoundDrawablePadding = compoundDrawablePadding;
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;
        this.compoundDrawablePaddingRes = compoundDrawablePaddingRes;
        this.tintColor = tintColor;
        this.widthRes = widthRes;
        this.heightRes = heightRes;
        this.squareSizeRes = squareSizeRes;
    }

    // Each set bit of the mask replaces the matching argument with its default value
    public VectorTextViewParams(Integer drawableStartRes, Integer drawableEndRes, Integer drawableBottomRes, Integer drawableTopRes, Drawable drawableStart, Drawable drawableEnd, Drawable drawableBottom, Drawable drawableTop, boolean isRtlLayout, CharSequence contentDescription, Integer compoundDrawablePadding, Integer iconWidth, Integer iconHeight, Integer compoundDrawablePaddingRes, Integer tintColor, Integer widthRes, Integer heightRes, Integer squareSizeRes, int mask, DefaultConstructorMarker marker) {
        // Bit n of the mask stands for argument n, counting from 0 in declaration order. A mask of
        // 3072 (1024 + 2048) resets compoundDrawablePadding and iconWidth to null and keeps all
        // the other arguments.
        this((mask & 1) != 0 ? null : drawableStartRes, (mask & 2) != 0 ? null : drawableEndRes, (mask & 4) != 0 ? null : drawableBottomRes, (mask & 8) != 0 ? null : drawableTopRes, (mask & 16) != 0 ? null : drawableStart, (mask & 32) != 0 ? null : drawableEnd, (mask & 64) != 0 ? null : drawableBottom, (mask & 128) != 0 ? null : drawableTop, (mask & 256) != 0 ? false : isRtlLayout, (mask & 512) != 0 ? "" : contentDescription, (mask & 1024) != 0 ? null : compoundDrawablePadding, (mask & 2048) != 0 ? null : iconWidth, (mask & 4096) != 0 ? null : iconHeight, (mask & 8192) != 0 ? null : compoundDrawablePaddingRes, (mask & 16384) != 0 ? null : tintColor, (mask & 32768) != 0 ? null : widthRes, (mask & 65536) != 0 ? null : heightRes, (mask & 131072) != 0 ? null : squareSizeRes);
    }

    /**
     * Padding given as a value. compoundDrawablePaddingRes is a separate nullable field, and
     * neither getter falls back to the other.
     */
    public final Integer getCompoundDrawablePadding() {
        return this.compoundDrawablePadding;
    }

    public final Integer getCompoundDrawablePaddingRes() {
        return this.compoundDrawablePaddingRes;
    }

    /**
     * Never null; an instance built with defaults returns an empty description.
     */
    public final CharSequence getContentDescription() {
        return this.contentDescription;
    }

    /**
     * Each drawable slot has a Drawable getter and a separate resource id getter. The two are
     * stored independently, and neither is derived from the other.
     */
    public final Drawable getDrawableBottom() {
        return this.drawableBottom;
    }

    public final Integer getDrawableBottomRes() {
        return this.drawableBottomRes;
    }

    public final Drawable getDrawableEnd() {
        return this.drawableEnd;
    }

    public final Integer getDrawableEndRes() {
        return this.drawableEndRes;
    }

    public final Drawable getDrawableStart() {
        return this.drawableStart;
    }

    public final Integer getDrawableStartRes() {
        return this.drawableStartRes;
    }

    public final Drawable getDrawableTop() {
        return this.drawableTop;
    }

    public final Integer getDrawableTopRes() {
        return this.drawableTopRes;
    }

    /**
     * The size getters return null when no value was given, and nothing here checks that an id
     * refers to a real resource.
     */
    public final Integer getHeightRes() {
        return this.heightRes;
    }

    public final Integer getIconHeight() {
        return this.iconHeight;
    }

    public final Integer getIconWidth() {
        return this.iconWidth;
    }

    public final Integer getSquareSizeRes() {
        return this.squareSizeRes;
    }

    public final Integer getTintColor() {
        return this.tintColor;
    }

    public final Integer getWidthRes() {
        return this.widthRes;
    }

    /**
     * False unless set in the constructor or by setRtlLayout.
     */
    public final boolean isRtlLayout() {
        return this.rtlLayout;
    }

    /**
     * The setters accept null, which clears the slot. Changing a field also changes equals and
     * hashCode, so an instance should not be changed while it is a key in a hash-based map or set.
     */
    public final void setDrawableBottom(Drawable drawableBottom) {
        this.drawableBottom = drawableBottom;
    }

    public final void setDrawableBottomRes(Integer drawableBottomRes) {
        this.drawableBottomRes = drawableBottomRes;
    }

    public final void setDrawableEnd(Drawable drawableEnd) {
        this.drawableEnd = drawableEnd;
    }

    public final void setDrawableEndRes(Integer drawableEndRes) {
        this.drawableEndRes = drawableEndRes;
    }

    public final void setDrawableStart(Drawable drawableStart) {
        this.drawableStart = drawableStart;
    }

    public final void setDrawableStartRes(Integer drawableStartRes) {
        this.drawableStartRes = drawableStartRes;
    }

    public final void setDrawableTop(Drawable drawableTop) {
        this.drawableTop = drawableTop;
    }

    public final void setDrawableTopRes(Integer drawableTopRes) {
        this.drawableTopRes = drawableTopRes;
    }

    /**
     * Like the drawable setters, this changes the result of equals and hashCode.
     */
    public final void setRtlLayout(boolean rtlLayout) {
        this.rtlLayout = rtlLayout;
    }

    /**
     * Two instances are equal only if all eighteen properties match. areEqual treats two nulls as
     * equal and otherwise calls equals on the first value, and the layout flag is compared with
     * ==.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VectorTextViewParams)) {
            return false;
        }
        VectorTextViewParams vectorTextViewParams = (VectorTextViewParams) obj;
        return Intrinsics.areEqual(this.drawableStartRes, vectorTextViewParams.drawableStartRes) && Intrinsics.areEqual(this.drawableEndRes, vectorTextViewParams.drawableEndRes) && Intrinsics.areEqual(this.drawableBottomRes, vectorTextViewParams.drawableBottomRes) && Intrinsics.areEqual(this.drawableTopRes, vectorTextViewParams.drawableTopRes) && Intrinsics.areEqual(this.drawableStart, vectorTextViewParams.drawableStart) && Intrinsics.areEqual(this.drawableEnd, vectorTextViewParams.drawableEnd) && Intrinsics.areEqual(this.drawableBottom, vectorTextViewParams.drawableBottom) && Intrinsics.areEqual(this.drawableTop, vectorTextViewParams.drawableTop) && this.rtlLayout == vectorTextViewParams.rtlLayout && Intrinsics.areEqual(this.contentDescription, vectorTextViewParams.contentDescription) && Intrinsics.areEqual(this.compoundDrawablePadding, vectorTextViewParams.compoundDrawablePadding) && Intrinsics.areEqual(this.iconWidth, vectorTextViewParams.iconWidth) && Intrinsics.areEqual(this.iconHeight, vectorTextViewParams.iconHeight) && Intrinsics.areEqual(this.compoundDrawablePaddingRes, vectorTextViewParams.compoundDrawablePaddingRes) && Intrinsics.areEqual(this.tintColor, vectorTextViewParams.tintColor) && Intrinsics.areEqual(this.widthRes, vectorTextViewParams.widthRes) && Intrinsics.areEqual(this.heightRes, vectorTextViewParams.heightRes) && Intrinsics.areEqual(this.squareSizeRes, vectorTextViewParams.squareSizeRes);
    }

    /**
     * Folds the properties in declaration order: each step adds a hash (0 for null, and 1 or 0 for
     * the layout flag) and then multiplies by 31, and the last property is added without a
     * multiply. With every other term zero, a drawableStartRes of 1 contributes 31^17, wrapped by
     * int overflow.
     */
    public int hashCode() {
        int squareSizeHash;
        Integer drawableStartRes = this.drawableStartRes;
        int result = (drawableStartRes == null ? 0 : drawableStartRes.hashCode()) * 31;
        Integer drawableEndRes = this.drawableEndRes;
        result = (result + (drawableEndRes == null ? 0 : drawableEndRes.hashCode())) * 31;
        Integer drawableBottomRes = this.drawableBottomRes;
        result = (result + (drawableBottomRes == null ? 0 : drawableBottomRes.hashCode())) * 31;
        Integer drawableTopRes = this.drawableTopRes;
        result = (result + (drawableTopRes == null ? 0 : drawableTopRes.hashCode())) * 31;
        Drawable drawableStart = this.drawableStart;
        result = (result + (drawableStart == null ? 0 : drawableStart.hashCode())) * 31;
        Drawable drawableEnd = this.drawableEnd;
        result = (result + (drawableEnd == null ? 0 : drawableEnd.hashCode())) * 31;
        Drawable drawableBottom = this.drawableBottom;
        result = (result + (drawableBottom == null ? 0 : drawableBottom.hashCode())) * 31;
        Drawable drawableTop = this.drawableTop;
        result = (result + (drawableTop == null ? 0 : drawableTop.hashCode())) * 31;
        boolean rtl = this.rtlLayout;
        int rtlHash = rtl ? 1 : 0;
        // The layout flag and the description are folded in one statement. The description is
        // hashed without a null test because it is never null.
        result = (((result + rtlHash) * 31) + this.contentDescription.hashCode()) * 31;
        Integer compoundDrawablePadding = this.compoundDrawablePadding;
        result = (result + (compoundDrawablePadding == null ? 0 : compoundDrawablePadding.hashCode())) * 31;
        Integer iconWidth = this.iconWidth;
        result = (result + (iconWidth == null ? 0 : iconWidth.hashCode())) * 31;
        Integer iconHeight = this.iconHeight;
        result = (result + (iconHeight == null ? 0 : iconHeight.hashCode())) * 31;
        Integer compoundDrawablePaddingRes = this.compoundDrawablePaddingRes;
        result = (result + (compoundDrawablePaddingRes == null ? 0 : compoundDrawablePaddingRes.hashCode())) * 31;
        Integer tintColor = this.tintColor;
        result = (result + (tintColor == null ? 0 : tintColor.hashCode())) * 31;
        Integer widthRes = this.widthRes;
        result = (result + (widthRes == null ? 0 : widthRes.hashCode())) * 31;
        Integer heightRes = this.heightRes;
        result = (result + (heightRes == null ? 0 : heightRes.hashCode())) * 31;
        Integer squareSizeRes = this.squareSizeRes;
        // The last property is added without a trailing multiply by 31.
        if (squareSizeRes == null) {
            squareSizeHash = 0;
        } else {
            squareSizeHash = squareSizeRes.hashCode();
        }
        return squareSizeHash + result;
    }

    /**
     * Lists every property by name in declaration order, printing null for unset values and the
     * description's text.
     */
    public String toString() {
        return "VectorTextViewParams(drawableStartRes=" + this.drawableStartRes + ", drawableEndRes=" + this.drawableEndRes + ", drawableBottomRes=" + this.drawableBottomRes + ", drawableTopRes=" + this.drawableTopRes + ", drawableStart=" + this.drawableStart + ", drawableEnd=" + this.drawableEnd + ", drawableBottom=" + this.drawableBottom + ", drawableTop=" + this.drawableTop + ", isRtlLayout=" + this.rtlLayout + ", contentDescription=" + ((Object) this.contentDescription) + ", compoundDrawablePadding=" + this.compoundDrawablePadding + ", iconWidth=" + this.iconWidth + ", iconHeight=" + this.iconHeight + ", compoundDrawablePaddingRes=" + this.compoundDrawablePaddingRes + ", tintColor=" + this.tintColor + ", widthRes=" + this.widthRes + ", heightRes=" + this.heightRes + ", squareSizeRes=" + this.squareSizeRes + ')';
    }
}
