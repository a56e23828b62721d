/*
 * Declares the image and text views of the image-with-text layout, together with the two values
 * they show: an int image resource and a text string. The static inflate and bind methods hand the
 * layout id to the base class and return a subclass that implements both setters. The getters
 * return the stored values.
 */
package de.bravaria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.bravaria.R;

public abstract class ImageWithTextBinding extends ViewDataBinding {

    // Views
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView textView2;


    // variables
    @Bindable
    protected int mImage;
    /**
     * Stays null until setText is called.
     */
    @Bindable
    protected String mText;
    protected ImageWithTextBinding(Object bindingComponent, View root, int localFieldCount, ImageView imageView, TextView textView2) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.textView2 = textView2;
    }

    /**
     * Implementations store the value, set its dirty bit and schedule a rebind.
     */
    public abstract void setImage(int image);

    public abstract void setText(@Nullable String text);

    /**
     * Returns the value last passed to setImage, or 0 before any call; the implementation passes
     * it to setImageResource.
     */
    public int getImage() {
        return mImage;
    }
    public String getText() {
        return mText;
    }


    @NonNull
    public static ImageWithTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ImageWithTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<ImageWithTextBinding>inflateInternal(inflater, R.layout.image_with_text, root, attachToRoot, bindingComponent);
    }

    /**
     * No parent is given and the view is not attached, so the caller places the root itself.
     */
    @NonNull
    public static ImageWithTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ImageWithTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return ViewDataBinding.<ImageWithTextBinding>inflateInternal(inflater, R.layout.image_with_text, null, false, bindingComponent);
    }

    /**
     * The view must come from image_with_text, because the result is cast to this type.
     */
    @NonNull
    public static ImageWithTextBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ImageWithTextBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ImageWithTextBinding) bind(bindingComponent, view, R.layout.image_with_text);
    }
}
