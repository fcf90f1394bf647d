/*
 * Ignores a press when the parent view is already pressed, so pressing the parent does not show on
 * this button, while releases always pass through.
 */
package com.eu.exe.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

public class PressStateImageButton extends ImageButton
{
  public PressStateImageButton(Context paramContext)
  {
    super(paramContext);
  }

  public PressStateImageButton(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  public void setPressed(boolean paramBoolean)
  {
    if ((!paramBoolean) || (!((View)getParent()).isPressed()))
      super.setPressed(paramBoolean);
  }
}
