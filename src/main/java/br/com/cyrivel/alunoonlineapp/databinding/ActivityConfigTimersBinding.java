/*
 * Holds typed references to the views of the activity_config_timers layout so callers can reach
 * them without their own lookups. Either inflate overload builds the view tree from the layout and
 * hands its root to bind. bind looks up 30 child ids in turn and builds the object only when all
 * of them are found. A missing id ends in a NullPointerException that names it. Callers may also
 * call bind directly on a tree they already hold, as long as its root is a ConstraintLayout, and
 * every field is final and set once by the private constructor.
 */
package br.com.cyrivel.alunoonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.cyrivel.alunoonlineapp.R;

/**
 * Meets the ViewBinding contract by handing back the root of the bound tree from getRoot.
 */
public final class ActivityConfigTimersBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed only through getRoot, which returns it with
   * the narrower ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under id conf_cst_emom; like every public field here it is non-null once bind returns,
   * because bind throws before construction if any lookup fails.
   */
  @NonNull
  public final ConstraintLayout confCstEmom;

  @NonNull
  public final ConstraintLayout confCstTabata;

  @NonNull
  public final ConstraintLayout confCstTemporizador;

  /**
   * Input fields are exposed as EditText, so callers read what was typed through getText(); this
   * class does no parsing or range checking of those values.
   */
  @NonNull
  public final EditText confEmomEdtMinutos;

  @NonNull
  public final EditText confEmomEdtRound;

  @NonNull
  public final EditText confEmomEdtSegundos;

  @NonNull
  public final TextView confEmomTtvDoisPontos;

  @NonNull
  public final TextView confEmomTtvMinutos;

  @NonNull
  public final TextView confEmomTtvRound;

  @NonNull
  public final TextView confEmomTtvSegundos;

  @NonNull
  public final TextView confEmomTtvTempo;

  /**
   * Both start buttons are plain ImageButton references; no click handling is attached in this
   * class, so whoever holds the binding must add it.
   */
  @NonNull
  public final ImageButton confTabataBtnIniTimer;

  @NonNull
  public final EditText confTabataEdtDescanso;

  @NonNull
  public final EditText confTabataEdtExercicio;

  @NonNull
  public final EditText confTabataEdtRound;

  @NonNull
  public final TextView confTabataTtvDescanso;

  @NonNull
  public final TextView confTabataTtvExercicio;

  @NonNull
  public final TextView confTabataTtvRound;

  @NonNull
  public final ImageButton confTimerBtnIniciaTimer;

  @NonNull
  public final EditText confTimerEdtMinutos;

  @NonNull
  public final EditText confTimerEdtSegundos;

  @NonNull
  public final ImageView confTimerImgPrincipal;

  /**
   * The two radio buttons and the RadioGroup are bound as separate references; this class neither
   * reads nor sets their checked state.
   */
  @NonNull
  public final RadioButton confTimerRdbProgressivo;

  @NonNull
  public final RadioButton confTimerRdbRegressivo;

  @NonNull
  public final RadioGroup confTimerRdgTipo;

  @NonNull
  public final TextView confTimerTtvDoisPontos;

  @NonNull
  public final TextView confTimerTtvMinutos;

  @NonNull
  public final TextView confTimerTtvSegundos;

  @NonNull
  public final TextView confTimerTtvTempo;

  @NonNull
  public final TextView confTimerTtvTipo;

  /**
   * Same object as rootView, because bind fills it by casting the root instead of searching for
   * it, so constraintLayout3 and getRoot() return one reference.
   */
  @NonNull
  public final ConstraintLayout constraintLayout3;

  /**
   * Private, so instances come only from bind; it stores each argument unchanged and checks
   * nothing itself, relying on bind to have rejected every null lookup first.
   */
  private ActivityConfigTimersBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout confCstEmom, @NonNull ConstraintLayout confCstTabata,
      @NonNull ConstraintLayout confCstTemporizador, @NonNull EditText confEmomEdtMinutos,
      @NonNull EditText confEmomEdtRound, @NonNull EditText confEmomEdtSegundos,
      @NonNull TextView confEmomTtvDoisPontos, @NonNull TextView confEmomTtvMinutos,
      @NonNull TextView confEmomTtvRound, @NonNull TextView confEmomTtvSegundos,
      @NonNull TextView confEmomTtvTempo, @NonNull ImageButton confTabataBtnIniTimer,
      @NonNull EditText confTabataEdtDescanso, @NonNull EditText confTabataEdtExercicio,
      @NonNull EditText confTabataEdtRound, @NonNull TextView confTabataTtvDescanso,
      @NonNull TextView confTabataTtvExercicio, @NonNull TextView confTabataTtvRound,
      @NonNull ImageButton confTimerBtnIniciaTimer, @NonNull EditText confTimerEdtMinutos,
      @NonNull EditText confTimerEdtSegundos, @NonNull ImageView confTimerImgPrincipal,
      @NonNull RadioButton confTimerRdbProgressivo, @NonNull RadioButton confTimerRdbRegressivo,
      @NonNull RadioGroup confTimerRdgTipo, @NonNull TextView confTimerTtvDoisPontos,
      @NonNull TextView confTimerTtvMinutos, @NonNull TextView confTimerTtvSegundos,
      @NonNull TextView confTimerTtvTempo, @NonNull TextView confTimerTtvTipo,
      @NonNull ConstraintLayout constraintLayout3) {
    this.rootView = rootView;
    this.confCstEmom = confCstEmom;
    this.confCstTabata = confCstTabata;
    this.confCstTemporizador = confCstTemporizador;
    this.confEmomEdtMinutos = confEmomEdtMinutos;
    this.confEmomEdtRound = confEmomEdtRound;
    this.confEmomEdtSegundos = confEmomEdtSegundos;
    this.confEmomTtvDoisPontos = confEmomTtvDoisPontos;
    this.confEmomTtvMinutos = confEmomTtvMinutos;
    this.confEmomTtvRound = confEmomTtvRound;
    this.confEmomTtvSegundos = confEmomTtvSegundos;
    this.confEmomTtvTempo = confEmomTtvTempo;
    this.confTabataBtnIniTimer = confTabataBtnIniTimer;
    this.confTabataEdtDescanso = confTabataEdtDescanso;
    this.confTabataEdtExercicio = confTabataEdtExercicio;
    this.confTabataEdtRound = confTabataEdtRound;
    this.confTabataTtvDescanso = confTabataTtvDescanso;
    this.confTabataTtvExercicio = confTabataTtvExercicio;
    this.confTabataTtvRound = confTabataTtvRound;
    this.confTimerBtnIniciaTimer = confTimerBtnIniciaTimer;
    this.confTimerEdtMinutos = confTimerEdtMinutos;
    this.confTimerEdtSegundos = confTimerEdtSegundos;
    this.confTimerImgPrincipal = confTimerImgPrincipal;
    this.confTimerRdbProgressivo = confTimerRdbProgressivo;
    this.confTimerRdbRegressivo = confTimerRdbRegressivo;
    this.confTimerRdgTipo = confTimerRdgTipo;
    this.confTimerTtvDoisPontos = confTimerTtvDoisPontos;
    this.confTimerTtvMinutos = confTimerTtvMinutos;
    this.confTimerTtvSegundos = confTimerTtvSegundos;
    this.confTimerTtvTempo = confTimerTtvTempo;
    this.confTimerTtvTipo = confTimerTtvTipo;
    this.constraintLayout3 = constraintLayout3;
  }

  /**
   * Returns the stored root exactly as bind passed it in, with no copying or lookup.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with a null parent and attachToParent false, for callers
   * that place the returned root themselves.
   */
  @NonNull
  public static ActivityConfigTimersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is handed to the inflater only so the root gets layout parameters suited to it;
   * attaching is always done by the explicit addView below. When attachToParent is true, parent
   * must be non-null, since addView is called on it directly.
   */
  @NonNull
  public static ActivityConfigTimersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater returning the layout root rather than the parent, which is
    // the view bind has to search.
    View root = inflater.inflate(R.layout.activity_config_timers, parent, false);
    if (attachToParent) {
      // Adds the root as the parent's last child, after inflation has finished.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches the given tree for each required id in a fixed order and returns a binding only when
   * all are found. Each step stores the id before looking it up, so a null result leaves id
   * holding exactly the missing one. For example, if conf_cst_emom and conf_cst_tabata exist but
   * conf_cst_temporizador does not, the search stops at the third step and the error names
   * conf_cst_temporizador. None of the later ids are searched.
   */
  @NonNull
  public static ActivityConfigTimersBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The labeled block lets one throw site serve all 30 lookups; the block can only be left by a
    // break or by the return at its end.
    missingId: {
      id = R.id.conf_cst_emom;
      ConstraintLayout confCstEmom = ViewBindings.findChildViewById(rootView, id);
      if (confCstEmom == null) {
        break missingId;
      }

      id = R.id.conf_cst_tabata;
      ConstraintLayout confCstTabata = ViewBindings.findChildViewById(rootView, id);
      if (confCstTabata == null) {
        break missingId;
      }

      id = R.id.conf_cst_temporizador;
      ConstraintLayout confCstTemporizador = ViewBindings.findChildViewById(rootView, id);
      if (confCstTemporizador == null) {
        break missingId;
      }

      id = R.id.confEmom_edt_minutos;
      EditText confEmomEdtMinutos = ViewBindings.findChildViewById(rootView, id);
      if (confEmomEdtMinutos == null) {
        break missingId;
      }

      id = R.id.confEmom_edt_round;
      EditText confEmomEdtRound = ViewBindings.findChildViewById(rootView, id);
      if (confEmomEdtRound == null) {
        break missingId;
      }

      id = R.id.confEmom_edt_segundos;
      EditText confEmomEdtSegundos = ViewBindings.findChildViewById(rootView, id);
      if (confEmomEdtSegundos == null) {
        break missingId;
      }

      id = R.id.confEmom_ttv_doisPontos;
      TextView confEmomTtvDoisPontos = ViewBindings.findChildViewById(rootView, id);
      if (confEmomTtvDoisPontos == null) {
        break missingId;
      }

      id = R.id.confEmom_ttv_minutos;
      TextView confEmomTtvMinutos = ViewBindings.findChildViewById(rootView, id);
      if (confEmomTtvMinutos == null) {
        break missingId;
      }

      id = R.id.confEmom_ttv_round;
      TextView confEmomTtvRound = ViewBindings.findChildViewById(rootView, id);
      if (confEmomTtvRound == null) {
        break missingId;
      }

      id = R.id.confEmom_ttv_segundos;
      TextView confEmomTtvSegundos = ViewBindings.findChildViewById(rootView, id);
      if (confEmomTtvSegundos == null) {
        break missingId;
      }

      id = R.id.confEmom_ttv_tempo;
      TextView confEmomTtvTempo = ViewBindings.findChildViewById(rootView, id);
      if (confEmomTtvTempo == null) {
        break missingId;
      }

      // findChildViewById is generic, so the type named on each variable must match the view's
      // class in the layout; a mismatch fails with ClassCastException at this assignment rather
      // than producing null.
      id = R.id.confTabata_btn_iniTimer;
      ImageButton confTabataBtnIniTimer = ViewBindings.findChildViewById(rootView, id);
      if (confTabataBtnIniTimer == null) {
        break missingId;
      }

      id = R.id.confTabata_edt_descanso;
      EditText confTabataEdtDescanso = ViewBindings.findChildViewById(rootView, id);
      if (confTabataEdtDescanso == null) {
        break missingId;
      }

      id = R.id.confTabata_edt_exercicio;
      EditText confTabataEdtExercicio = ViewBindings.findChildViewById(rootView, id);
      if (confTabataEdtExercicio == null) {
        break missingId;
      }

      id = R.id.confTabata_edt_round;
      EditText confTabataEdtRound = ViewBindings.findChildViewById(rootView, id);
      if (confTabataEdtRound == null) {
        break missingId;
      }

      id = R.id.confTabata_ttv_descanso;
      TextView confTabataTtvDescanso = ViewBindings.findChildViewById(rootView, id);
      if (confTabataTtvDescanso == null) {
        break missingId;
      }

      id = R.id.confTabata_ttv_exercicio;
      TextView confTabataTtvExercicio = ViewBindings.findChildViewById(rootView, id);
      if (confTabataTtvExercicio == null) {
        break missingId;
      }

      id = R.id.confTabata_ttv_round;
      TextView confTabataTtvRound = ViewBindings.findChildViewById(rootView, id);
      if (confTabataTtvRound == null) {
        break missingId;
      }

      id = R.id.confTimer_btn_iniciaTimer;
      ImageButton confTimerBtnIniciaTimer = ViewBindings.findChildViewById(rootView, id);
      if (confTimerBtnIniciaTimer == null) {
        break missingId;
      }

      id = R.id.confTimer_edt_minutos;
      EditText confTimerEdtMinutos = ViewBindings.findChildViewById(rootView, id);
      if (confTimerEdtMinutos == null) {
        break missingId;
      }

      id = R.id.confTimer_edt_segundos;
      EditText confTimerEdtSegundos = ViewBindings.findChildViewById(rootView, id);
      if (confTimerEdtSegundos == null) {
        break missingId;
      }

      id = R.id.confTimer_img_principal;
      ImageView confTimerImgPrincipal = ViewBindings.findChildViewById(rootView, id);
      if (confTimerImgPrincipal == null) {
        break missingId;
      }

      id = R.id.confTimer_rdb_progressivo;
      RadioButton confTimerRdbProgressivo = ViewBindings.findChildViewById(rootView, id);
      if (confTimerRdbProgressivo == null) {
        break missingId;
      }

      id = R.id.confTimer_rdb_regressivo;
      RadioButton confTimerRdbRegressivo = ViewBindings.findChildViewById(rootView, id);
      if (confTimerRdbRegressivo == null) {
        break missingId;
      }

      // The group is looked up by its own id like any other view, independently of the radio
      // buttons found just before it.
      id = R.id.confTimer_rdg_tipo;
      RadioGroup confTimerRdgTipo = ViewBindings.findChildViewById(rootView, id);
      if (confTimerRdgTipo == null) {
        break missingId;
      }

      id = R.id.confTimer_ttv_doisPontos;
      TextView confTimerTtvDoisPontos = ViewBindings.findChildViewById(rootView, id);
      if (confTimerTtvDoisPontos == null) {
        break missingId;
      }

      id = R.id.confTimer_ttv_minutos;
      TextView confTimerTtvMinutos = ViewBindings.findChildViewById(rootView, id);
      if (confTimerTtvMinutos == null) {
        break missingId;
      }

      id = R.id.confTimer_ttv_segundos;
      TextView confTimerTtvSegundos = ViewBindings.findChildViewById(rootView, id);
      if (confTimerTtvSegundos == null) {
        break missingId;
      }

      id = R.id.confTimer_ttv_tempo;
      TextView confTimerTtvTempo = ViewBindings.findChildViewById(rootView, id);
      if (confTimerTtvTempo == null) {
        break missingId;
      }

      id = R.id.confTimer_ttv_tipo;
      TextView confTimerTtvTipo = ViewBindings.findChildViewById(rootView, id);
      if (confTimerTtvTipo == null) {
        break missingId;
      }

      // The root is not among the lookups, so this field is taken by casting rootView; if the root
      // is not a ConstraintLayout, the cast throws ClassCastException before any binding exists.
      ConstraintLayout constraintLayout3 = (ConstraintLayout) rootView;

      // The root is cast a second time for the rootView field, so it and constraintLayout3 hold
      // the same reference.
      return new ActivityConfigTimersBinding((ConstraintLayout) rootView, confCstEmom,
          confCstTabata, confCstTemporizador, confEmomEdtMinutos, confEmomEdtRound,
          confEmomEdtSegundos, confEmomTtvDoisPontos, confEmomTtvMinutos, confEmomTtvRound,
          confEmomTtvSegundos, confEmomTtvTempo, confTabataBtnIniTimer, confTabataEdtDescanso,
          confTabataEdtExercicio, confTabataEdtRound, confTabataTtvDescanso, confTabataTtvExercicio,
          confTabataTtvRound, confTimerBtnIniciaTimer, confTimerEdtMinutos, confTimerEdtSegundos,
          confTimerImgPrincipal, confTimerRdbProgressivo, confTimerRdbRegressivo, confTimerRdgTipo,
          confTimerTtvDoisPontos, confTimerTtvMinutos, confTimerTtvSegundos, confTimerTtvTempo,
          confTimerTtvTipo, constraintLayout3);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name, so the last lookup would be reported as an entry ending in
    // id/confTimer_ttv_tipo.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException whose message carries the resource
    // name, so a caller that catches it can tell which id was absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
