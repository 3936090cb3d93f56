/*
 * Gives typed access to the activity_timers layout: a ConstraintLayout root, two nested
 * ConstraintLayouts, an ImageView and four Buttons. inflate creates the tree and passes it to
 * bind, which resolves the seven children in a fixed order. It throws with the first missing id's
 * resource name, or otherwise builds the binding through the private constructor, so every field
 * is set.
 */
package br.com.cyrivel.alunoonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.cyrivel.alunoonlineapp.R;

public final class ActivityTimersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * constBaixo and constCima are typed ConstraintLayout, matching the assignments in bind; an
   * element with either id but another type fails there with a ClassCastException.
   */
  @NonNull
  public final ConstraintLayout constBaixo;

  @NonNull
  public final ConstraintLayout constCima;

  @NonNull
  public final ImageView imageView3;

  /**
   * The four Buttons are public final, so callers use them directly without their own findViewById
   * calls.
   */
  @NonNull
  public final Button timerBtnCronometro;

  @NonNull
  public final Button timerBtnEmom;

  @NonNull
  public final Button timerBtnTabata;

  @NonNull
  public final Button timerBtnTemporizador;

  private ActivityTimersBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constBaixo, @NonNull ConstraintLayout constCima,
      @NonNull ImageView imageView3, @NonNull Button timerBtnCronometro,
      @NonNull Button timerBtnEmom, @NonNull Button timerBtnTabata,
      @NonNull Button timerBtnTemporizador) {
    this.rootView = rootView;
    this.constBaixo = constBaixo;
    this.constCima = constCima;
    this.imageView3 = imageView3;
    this.timerBtnCronometro = timerBtnCronometro;
    this.timerBtnEmom = timerBtnEmom;
    this.timerBtnTabata = timerBtnTabata;
    this.timerBtnTemporizador = timerBtnTemporizador;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTimersBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no parent-derived layout params and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given with attachToRoot false so it only supplies layout params; the addView below
    // does the attaching, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_timers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimersBinding bind(@NonNull View rootView) {
    int id;
    // Order is const_baixo, const_cima, imageView3, then the four timer_btn ids; if imageView3 is
    // missing, id equals R.id.imageView3 at the break and the buttons are never looked up.
    missingId: {
      id = R.id.const_baixo;
      ConstraintLayout constBaixo = ViewBindings.findChildViewById(rootView, id);
      if (constBaixo == null) {
        break missingId;
      }

      id = R.id.const_cima;
      ConstraintLayout constCima = ViewBindings.findChildViewById(rootView, id);
      if (constCima == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.timer_btn_cronometro;
      Button timerBtnCronometro = ViewBindings.findChildViewById(rootView, id);
      if (timerBtnCronometro == null) {
        break missingId;
      }

      id = R.id.timer_btn_emom;
      Button timerBtnEmom = ViewBindings.findChildViewById(rootView, id);
      if (timerBtnEmom == null) {
        break missingId;
      }

      id = R.id.timer_btn_tabata;
      Button timerBtnTabata = ViewBindings.findChildViewById(rootView, id);
      if (timerBtnTabata == null) {
        break missingId;
      }

      id = R.id.timer_btn_temporizador;
      Button timerBtnTemporizador = ViewBindings.findChildViewById(rootView, id);
      if (timerBtnTemporizador == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a ConstraintLayout; otherwise this
      // throws a ClassCastException after all seven lookups succeed.
      return new ActivityTimersBinding((ConstraintLayout) rootView, constBaixo, constCima,
          imageView3, timerBtnCronometro, timerBtnEmom, timerBtnTabata, timerBtnTemporizador);
    }
    // Reached only through a break, with id holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
