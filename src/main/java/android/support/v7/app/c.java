package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;

/**
 * Dialog that hands setup, key handling and title to a_5, which is built in the constructor from
 * this dialog's own context and window.
 */
public class c extends AppCompatDialog implements DialogInterface {
   final AlertController a_5;

   protected c(Context context, int theme) {
      super(context, a(context, theme));
      this.a_5 = new AlertController(this.getContext(), this, this.getWindow());
   }

   /**
    * Any value below 16777216, including 0, is replaced by the alertDialogTheme attribute of the
    * context's theme; larger values are returned unchanged.
    */
   static int a(Context context, int theme) {
      int resolvedTheme = theme;
      if(theme < 16777216) {
         TypedValue value = new TypedValue();
         context.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.alertDialogTheme, value, true);
         resolvedTheme = value.resourceId;
      }

      return resolvedTheme;
   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Runs only after the base onCreate has finished.
      this.a_5.installContent();
   }

   public boolean onKeyDown(int keyCode, KeyEvent event) {
      boolean handled;
      // Keys that a_5 consumes never reach the base class.
      if(this.a_5.onKeyDown(keyCode, event)) {
         handled = true;
      } else {
         handled = super.onKeyDown(keyCode, event);
      }

      return handled;
   }

   public boolean onKeyUp(int keyCode, KeyEvent event) {
      boolean handled;
      if(this.a_5.onKeyUp(keyCode, event)) {
         handled = true;
      } else {
         handled = super.onKeyUp(keyCode, event);
      }

      return handled;
   }

   public void setTitle(CharSequence title) {
      super.setTitle(title);
      // The title is given to the base class and to a_5, so both show the same text.
      this.a_5.setTitle(title);
   }

   /**
    * Builder: every setter only records a value and returns this for chaining; no dialog exists
    * until b() is called.
    */
   public static class a {
      private final int b;
      private final AlertController.AlertParams a;

      public a(Context context) {
         this(context, c.a(context, 0));
      }

      public a(Context context, int themeResId) {
         // The raw themeResId is kept and resolved again when b() builds the dialog. The wrapper
         // context already uses the resolved theme, and button texts are read through it.
         this.a = new AlertController.AlertParams(new ContextThemeWrapper(context, c.a(context, themeResId)));
         this.b = themeResId;
      }

      public Context a() {
         return this.a.mContext;
      }

      public c.a a(int textId, OnClickListener listener) {
         // The text is looked up at once, so an unknown id fails here and not at build time.
         this.a.mPositiveButtonText = this.a.mContext.getText(textId);
         this.a.mPositiveButtonListener = listener;
         return this;
      }

      public c.a a(OnKeyListener listener) {
         this.a.mOnKeyListener = listener;
         return this;
      }

      public c.a a(Drawable icon) {
         this.a.mIcon = icon;
         return this;
      }

      public c.a a(View view) {
         this.a.mCustomTitleView = view;
         return this;
      }

      public c.a a(ListAdapter adapter, OnClickListener listener) {
         this.a.mAdapter = adapter;
         this.a.mOnClickListener = listener;
         return this;
      }

      public c.a a(CharSequence title) {
         this.a.mTitle = title;
         return this;
      }

      public c.a b(int textId, OnClickListener listener) {
         this.a.mNegativeButtonText = this.a.mContext.getText(textId);
         this.a.mNegativeButtonListener = listener;
         return this;
      }

      public c.a b(CharSequence message) {
         this.a.mMessage = message;
         return this;
      }

      /**
       * Builds the dialog but does not show it. Cancel on outside touch is turned on only for a
       * cancelable dialog. A null key listener leaves the dialog's own listener as it is.
       */
      public c b() {
         c dialog = new c(this.a.mContext, this.b);
         this.a.apply(dialog.a_5);
         dialog.setCancelable(this.a.mCancelable);
         if(this.a.mCancelable) {
            dialog.setCanceledOnTouchOutside(true);
         }

         dialog.setOnCancelListener(this.a.mOnCancelListener);
         dialog.setOnDismissListener(this.a.mOnDismissListener);
         if(this.a.mOnKeyListener != null) {
            dialog.setOnKeyListener(this.a.mOnKeyListener);
         }

         return dialog;
      }

      public c c() {
         c dialog = this.b();
         dialog.show();
         return dialog;
      }
   }
}
