/*
 * Holds typed references to the views of the activity_executa_timers layout under a
 * ConstraintLayout root: two Chronometers, five ImageButtons, two ImageViews, four TextViews and
 * an inner ConstraintLayout. Both inflate overloads end in bind. bind looks up each required child
 * by id and calls the private constructor only when all of them are found, so a caller never
 * receives a partly filled binding. If any child is absent, bind throws a NullPointerException
 * naming that id instead of returning. All fields are final and point into the one inflated view
 * tree.
 */
package br.com.cyrivel.alunoonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.cyrivel.alunoonlineapp.R;

public final class ActivityExecutaTimersBinding implements ViewBinding {
  /**
   * Root of the tree and the value getRoot returns; it is the same object as constraintLayout2.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Chronometer chronometer;

  @NonNull
  public final Chronometer chronometerContinuo;

  /**
   * Not a separate child: bind fills it by casting the root, so this field and rootView always
   * refer to one view.
   */
  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final ImageButton exeTimerBtnExecutarNovamente;

  @NonNull
  public final ImageButton exeTimerBtnFechar;

  @NonNull
  public final ImageButton exeTimerBtnIniciar;

  @NonNull
  public final ImageButton exeTimerBtnPause;

  @NonNull
  public final ImageButton exeTimerBtnReiniciar;

  @NonNull
  public final ConstraintLayout exeTimerCstTimer;

  @NonNull
  public final TextView exeTimerEdtRound;

  @NonNull
  public final ImageView exeTimerImgContagem;

  @NonNull
  public final ImageView exeTimerImgPrincipal;

  @NonNull
  public final TextView exeTimerTtvCronometroRegressivo;

  @NonNull
  public final TextView exeTimerTtvDescanso;

  @NonNull
  public final TextView exeTimerTtvRound;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; it stores its
   * arguments as given without checking them again.
   */
  private ActivityExecutaTimersBinding(@NonNull ConstraintLayout rootView,
      @NonNull Chronometer chronometer, @NonNull Chronometer chronometerContinuo,
      @NonNull ConstraintLayout constraintLayout2,
      @NonNull ImageButton exeTimerBtnExecutarNovamente, @NonNull ImageButton exeTimerBtnFechar,
      @NonNull ImageButton exeTimerBtnIniciar, @NonNull ImageButton exeTimerBtnPause,
      @NonNull ImageButton exeTimerBtnReiniciar, @NonNull ConstraintLayout exeTimerCstTimer,
      @NonNull TextView exeTimerEdtRound, @NonNull ImageView exeTimerImgContagem,
      @NonNull ImageView exeTimerImgPrincipal, @NonNull TextView exeTimerTtvCronometroRegressivo,
      @NonNull TextView exeTimerTtvDescanso, @NonNull TextView exeTimerTtvRound) {
    this.rootView = rootView;
    this.chronometer = chronometer;
    this.chronometerContinuo = chronometerContinuo;
    this.constraintLayout2 = constraintLayout2;
    this.exeTimerBtnExecutarNovamente = exeTimerBtnExecutarNovamente;
    this.exeTimerBtnFechar = exeTimerBtnFechar;
    this.exeTimerBtnIniciar = exeTimerBtnIniciar;
    this.exeTimerBtnPause = exeTimerBtnPause;
    this.exeTimerBtnReiniciar = exeTimerBtnReiniciar;
    this.exeTimerCstTimer = exeTimerCstTimer;
    this.exeTimerEdtRound = exeTimerEdtRound;
    this.exeTimerImgContagem = exeTimerImgContagem;
    this.exeTimerImgPrincipal = exeTimerImgPrincipal;
    this.exeTimerTtvCronometroRegressivo = exeTimerTtvCronometroRegressivo;
    this.exeTimerTtvDescanso = exeTimerTtvDescanso;
    this.exeTimerTtvRound = exeTimerTtvRound;
  }

  /**
   * Returns the root typed as ConstraintLayout rather than plain View, so callers get the layout
   * type without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExecutaTimersBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is created detached, with no parent from which to build its layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExecutaTimersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout parameters from
    // parent. The inflater then returns the layout's own root rather than parent, and attaching is
    // left to the lines below.
    View root = inflater.inflate(R.layout.activity_executa_timers, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach, so if a view is missing the exception is thrown with
    // root already added to parent.
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout that holds all the layout's children. The root is cast
   * without a check, so any other type throws ClassCastException.
   */
  @NonNull
  public static ActivityExecutaTimersBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in field order, and that order decides which id is reported. For example, if
      // exeTimer_btn_fechar and exeTimer_ttv_round are both absent, the exception names
      // exeTimer_btn_fechar.
      id = R.id.chronometer;
      Chronometer chronometer = ViewBindings.findChildViewById(rootView, id);
      if (chronometer == null) {
        break missingId;
      }

      id = R.id.chronometer_continuo;
      Chronometer chronometerContinuo = ViewBindings.findChildViewById(rootView, id);
      if (chronometerContinuo == null) {
        break missingId;
      }

      // This view is the root itself, so it is taken by a cast rather than a lookup, because the
      // lookup searches only below the root. A root of another type fails here with
      // ClassCastException, after the two chronometer checks have passed.
      ConstraintLayout constraintLayout2 = (ConstraintLayout) rootView;

      id = R.id.exeTimer_btn_executarNovamente;
      ImageButton exeTimerBtnExecutarNovamente = ViewBindings.findChildViewById(rootView, id);
      if (exeTimerBtnExecutarNovamente == null) {
        break missingId;
      }

      id = R.id.exeTimer_btn_fechar;
      ImageButton exeTimerBtnFechar = ViewBindings.findChildViewById(rootView, id);
      if (exeTimerBtnFechar == null) {
        break missingId;
      }

      id = R.id.exeTimer_btn_iniciar;
      ImageButton exeTimerBtnIniciar = ViewBindings.findChildViewById(rootView, id);
      if (exeTimerBtnIniciar == null) {
        break missingId;
      }

      id = R.id.exeTimer_btn_pause;
      ImageButton exeTimerBtnPause = ViewBindings.findChildViewById(rootView, id);
      if (exeTimerBtnPause == null) {
        break missingId;
      }

      id = R.id.exeTimer_btn_reiniciar;
      ImageButton exeTimerBtnReiniciar = ViewBindings.findChildViewById(rootView, id);
      if (exeTimerBtnReiniciar == null) {
        break missingId;
      }

      id = R.id.exeTimer_cst_timer;
      ConstraintLayout exeTimerCstTimer = ViewBindings.findChildViewById(rootView, id);
      if (exeTimerCstTimer == null) {
        break missingId;
      }

      id = R.id.exeTimer_edt_round;
      TextView exeTimerEdtRound = ViewBindings.findChildViewById(rootView, id);
      if (exeTimerEdtRound == null) {
        break missingId;
      }

      id = R.id.exeTimer_img_contagem;
      ImageView exeTimerImgContagem = ViewBindings.findChildViewById(rootView, id);
      if (exeTimerImgContagem == null) {
        break missingId;
      }

      id = R.id.exeTimer_img_principal;
      ImageView exeTimerImgPrincipal = ViewBindings.findChildViewById(rootView, id);
      if (exeTimerImgPrincipal == null) {
        break missingId;
      }

      id = R.id.exeTimer_ttv_cronometroRegressivo;
      TextView exeTimerTtvCronometroRegressivo = ViewBindings.findChildViewById(rootView, id);
      if (exeTimerTtvCronometroRegressivo == null) {
        break missingId;
      }

      id = R.id.exeTimer_ttv_descanso;
      TextView exeTimerTtvDescanso = ViewBindings.findChildViewById(rootView, id);
      if (exeTimerTtvDescanso == null) {
        break missingId;
      }

      id = R.id.exeTimer_ttv_round;
      TextView exeTimerTtvRound = ViewBindings.findChildViewById(rootView, id);
      if (exeTimerTtvRound == null) {
        break missingId;
      }

      return new ActivityExecutaTimersBinding((ConstraintLayout) rootView, chronometer,
          chronometerContinuo, constraintLayout2, exeTimerBtnExecutarNovamente, exeTimerBtnFechar,
          exeTimerBtnIniciar, exeTimerBtnPause, exeTimerBtnReiniciar, exeTimerCstTimer,
          exeTimerEdtRound, exeTimerImgContagem, exeTimerImgPrincipal,
          exeTimerTtvCronometroRegressivo, exeTimerTtvDescanso, exeTimerTtvRound);
    }
    // getResourceName turns the numeric id back into its full name, of the form package:id/entry,
    // so the message names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
