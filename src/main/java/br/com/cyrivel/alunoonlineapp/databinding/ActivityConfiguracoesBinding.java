/*
 * Binds the activity_configuracoes layout: inflate builds the view tree and passes its root to
 * bind, which finds each of 13 child views by id. Only when all 13 are found does bind return an
 * object holding typed references to them. The lookups run in a fixed order and stop at the first
 * absent id, which is reported by name in a NullPointerException. The root must be a
 * ConstraintLayout, and all fields are final and set only through the private constructor.
 */
package br.com.cyrivel.alunoonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.cyrivel.alunoonlineapp.R;

public final class ActivityConfiguracoesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The two check boxes and the switch use AppCompat widget types, so the layout must declare
   * matching classes for these ids or the lookup's assignment throws ClassCastException.
   */
  @NonNull
  public final AppCompatCheckBox confCk1hora;

  @NonNull
  public final AppCompatCheckBox confCk30minutos;

  @NonNull
  public final EditText confEdtDias;

  @NonNull
  public final AppCompatImageView confImg1;

  /**
   * Bound as a plain View, so only View methods are reachable on it without a further cast.
   */
  @NonNull
  public final View confLinhaDePe1;

  @NonNull
  public final SwitchCompat confSwtProximasAulas;

  @NonNull
  public final TextView confTtvAlertas2;

  @NonNull
  public final AppCompatTextView confTtvFinanceiro;

  @NonNull
  public final AppCompatTextView confTtvFinanceiro2;

  @NonNull
  public final AppCompatTextView confTtvTexto1;

  @NonNull
  public final Button configBtnCmpLog;

  /**
   * Found by its own id like the other children, not taken from the root as constraintLayout3 is
   * in the timers binding.
   */
  @NonNull
  public final ConstraintLayout constraintLayout5;

  @NonNull
  public final AppCompatTextView textView3;

  /**
   * Private, so bind is the only way to create an instance; arguments are stored as given, with no
   * checks of their own.
   */
  private ActivityConfiguracoesBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox confCk1hora, @NonNull AppCompatCheckBox confCk30minutos,
      @NonNull EditText confEdtDias, @NonNull AppCompatImageView confImg1,
      @NonNull View confLinhaDePe1, @NonNull SwitchCompat confSwtProximasAulas,
      @NonNull TextView confTtvAlertas2, @NonNull AppCompatTextView confTtvFinanceiro,
      @NonNull AppCompatTextView confTtvFinanceiro2, @NonNull AppCompatTextView confTtvTexto1,
      @NonNull Button configBtnCmpLog, @NonNull ConstraintLayout constraintLayout5,
      @NonNull AppCompatTextView textView3) {
    this.rootView = rootView;
    this.confCk1hora = confCk1hora;
    this.confCk30minutos = confCk30minutos;
    this.confEdtDias = confEdtDias;
    this.confImg1 = confImg1;
    this.confLinhaDePe1 = confLinhaDePe1;
    this.confSwtProximasAulas = confSwtProximasAulas;
    this.confTtvAlertas2 = confTtvAlertas2;
    this.confTtvFinanceiro = confTtvFinanceiro;
    this.confTtvFinanceiro2 = confTtvFinanceiro2;
    this.confTtvTexto1 = confTtvTexto1;
    this.configBtnCmpLog = configBtnCmpLog;
    this.constraintLayout5 = constraintLayout5;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfiguracoesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout parameters during inflation; attachToParent true with a null
   * parent fails at the addView call.
   */
  @NonNull
  public static ActivityConfiguracoesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_configuracoes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the 13 ids in declaration order, each id stored before its lookup. If, say,
   * conf_edt_dias is absent, the first two check boxes are found, the break fires on the third
   * step, and the error names conf_edt_dias without searching the other ten.
   */
  @NonNull
  public static ActivityConfiguracoesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.conf_ck_1hora;
      AppCompatCheckBox confCk1hora = ViewBindings.findChildViewById(rootView, id);
      if (confCk1hora == null) {
        break missingId;
      }

      id = R.id.conf_ck_30minutos;
      AppCompatCheckBox confCk30minutos = ViewBindings.findChildViewById(rootView, id);
      if (confCk30minutos == null) {
        break missingId;
      }

      id = R.id.conf_edt_dias;
      EditText confEdtDias = ViewBindings.findChildViewById(rootView, id);
      if (confEdtDias == null) {
        break missingId;
      }

      id = R.id.conf_img1;
      AppCompatImageView confImg1 = ViewBindings.findChildViewById(rootView, id);
      if (confImg1 == null) {
        break missingId;
      }

      id = R.id.conf_linhaDePe1;
      View confLinhaDePe1 = ViewBindings.findChildViewById(rootView, id);
      if (confLinhaDePe1 == null) {
        break missingId;
      }

      id = R.id.conf_swt_proximas_aulas;
      SwitchCompat confSwtProximasAulas = ViewBindings.findChildViewById(rootView, id);
      if (confSwtProximasAulas == null) {
        break missingId;
      }

      id = R.id.conf_ttv_alertas2;
      TextView confTtvAlertas2 = ViewBindings.findChildViewById(rootView, id);
      if (confTtvAlertas2 == null) {
        break missingId;
      }

      id = R.id.conf_ttv_financeiro;
      AppCompatTextView confTtvFinanceiro = ViewBindings.findChildViewById(rootView, id);
      if (confTtvFinanceiro == null) {
        break missingId;
      }

      id = R.id.conf_ttv_financeiro2;
      AppCompatTextView confTtvFinanceiro2 = ViewBindings.findChildViewById(rootView, id);
      if (confTtvFinanceiro2 == null) {
        break missingId;
      }

      id = R.id.conf_ttv_texto1;
      AppCompatTextView confTtvTexto1 = ViewBindings.findChildViewById(rootView, id);
      if (confTtvTexto1 == null) {
        break missingId;
      }

      // This button is bound as android.widget.Button, unlike the neighbouring views, which use
      // AppCompat types.
      id = R.id.config_btn_cmpLog;
      Button configBtnCmpLog = ViewBindings.findChildViewById(rootView, id);
      if (configBtnCmpLog == null) {
        break missingId;
      }

      id = R.id.constraintLayout5;
      ConstraintLayout constraintLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout5 == null) {
        break missingId;
      }

      id = R.id.textView3;
      AppCompatTextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // Casting rootView here throws ClassCastException if the layout root is not a
      // ConstraintLayout, even after all lookups have succeeded.
      return new ActivityConfiguracoesBinding((ConstraintLayout) rootView, confCk1hora,
          confCk30minutos, confEdtDias, confImg1, confLinhaDePe1, confSwtProximasAulas,
          confTtvAlertas2, confTtvFinanceiro, confTtvFinanceiro2, confTtvTexto1, configBtnCmpLog,
          constraintLayout5, textView3);
    }
    // Converts the id left by the failing step into its resource name so the exception message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
