/*
 * Holds typed references to the activity_login layout under a ConstraintLayout root. The children
 * are an AutoCompleteTextView, two EditTexts, three Buttons, a ProgressBar, a ScrollView, a
 * TextView, three TextInputLayouts, an ImageView and two inner ConstraintLayouts. Both inflate
 * overloads pass the created tree to bind, which builds the binding only when every required child
 * is found. The first missing child ends binding with a NullPointerException carrying its resource
 * name. Fields are final, so a binding never changes which views it points to.
 */
package br.com.cyrivel.alunoonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.cyrivel.alunoonlineapp.R;

import com.google.android.material.textfield.TextInputLayout;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Same object as loginLnlPrincipal; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout4;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final AutoCompleteTextView loginActEmail;

  @NonNull
  public final Button loginBtnLogin;

  @NonNull
  public final Button loginBtnQrCode;

  @NonNull
  public final Button loginBtnRecSenha;

  @NonNull
  public final ConstraintLayout loginCslForm;

  @NonNull
  public final EditText loginEdtIdAcademia;

  @NonNull
  public final EditText loginEdtPassword;

  /**
   * Set by casting the root in bind, so it is the root view, not a separate child of the tree.
   */
  @NonNull
  public final ConstraintLayout loginLnlPrincipal;

  @NonNull
  public final ProgressBar loginPgbRecSenha;

  @NonNull
  public final ScrollView loginSclForm;

  @NonNull
  public final TextView loginTtvVersao;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final TextInputLayout textInputLayout2;

  @NonNull
  public final TextInputLayout textInputLayout3;

  /**
   * Private, so only bind creates instances, after its fifteen lookups and the root cast have all
   * succeeded; arguments are stored unchecked.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout4, @NonNull ImageView imageView2,
      @NonNull AutoCompleteTextView loginActEmail, @NonNull Button loginBtnLogin,
      @NonNull Button loginBtnQrCode, @NonNull Button loginBtnRecSenha,
      @NonNull ConstraintLayout loginCslForm, @NonNull EditText loginEdtIdAcademia,
      @NonNull EditText loginEdtPassword, @NonNull ConstraintLayout loginLnlPrincipal,
      @NonNull ProgressBar loginPgbRecSenha, @NonNull ScrollView loginSclForm,
      @NonNull TextView loginTtvVersao, @NonNull TextInputLayout textInputLayout,
      @NonNull TextInputLayout textInputLayout2, @NonNull TextInputLayout textInputLayout3) {
    this.rootView = rootView;
    this.constraintLayout4 = constraintLayout4;
    this.imageView2 = imageView2;
    this.loginActEmail = loginActEmail;
    this.loginBtnLogin = loginBtnLogin;
    this.loginBtnQrCode = loginBtnQrCode;
    this.loginBtnRecSenha = loginBtnRecSenha;
    this.loginCslForm = loginCslForm;
    this.loginEdtIdAcademia = loginEdtIdAcademia;
    this.loginEdtPassword = loginEdtPassword;
    this.loginLnlPrincipal = loginLnlPrincipal;
    this.loginPgbRecSenha = loginPgbRecSenha;
    this.loginSclForm = loginSclForm;
    this.loginTtvVersao = loginTtvVersao;
    this.textInputLayout = textInputLayout;
    this.textInputLayout2 = textInputLayout2;
    this.textInputLayout3 = textInputLayout3;
  }

  /**
   * Narrows the View return type of ViewBinding to ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is created without a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the inflater returns the layout root rather than parent; parent only
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    // The attach happens before bind, so a missing child throws with root already inside parent.
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout holding the layout's children; the cast for the root is
   * unchecked and throws ClassCastException for other types.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checks follow field order. For example, if login_btn_qrCode and textInputLayout3 are both
      // absent, the message names login_btn_qrCode, since it is checked earlier.
      id = R.id.constraintLayout4;
      ConstraintLayout constraintLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout4 == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.login_act_email;
      AutoCompleteTextView loginActEmail = ViewBindings.findChildViewById(rootView, id);
      if (loginActEmail == null) {
        break missingId;
      }

      id = R.id.login_btn_login;
      Button loginBtnLogin = ViewBindings.findChildViewById(rootView, id);
      if (loginBtnLogin == null) {
        break missingId;
      }

      id = R.id.login_btn_qrCode;
      Button loginBtnQrCode = ViewBindings.findChildViewById(rootView, id);
      if (loginBtnQrCode == null) {
        break missingId;
      }

      id = R.id.login_btn_recSenha;
      Button loginBtnRecSenha = ViewBindings.findChildViewById(rootView, id);
      if (loginBtnRecSenha == null) {
        break missingId;
      }

      id = R.id.login_csl_form;
      ConstraintLayout loginCslForm = ViewBindings.findChildViewById(rootView, id);
      if (loginCslForm == null) {
        break missingId;
      }

      id = R.id.login_edt_idAcademia;
      EditText loginEdtIdAcademia = ViewBindings.findChildViewById(rootView, id);
      if (loginEdtIdAcademia == null) {
        break missingId;
      }

      id = R.id.login_edt_password;
      EditText loginEdtPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginEdtPassword == null) {
        break missingId;
      }

      // The root is cast rather than looked up, since the lookup searches only below the root. A
      // wrong root type throws ClassCastException here, after nine lookups have passed.
      ConstraintLayout loginLnlPrincipal = (ConstraintLayout) rootView;

      id = R.id.login_pgb_recSenha;
      ProgressBar loginPgbRecSenha = ViewBindings.findChildViewById(rootView, id);
      if (loginPgbRecSenha == null) {
        break missingId;
      }

      id = R.id.login_scl_form;
      ScrollView loginSclForm = ViewBindings.findChildViewById(rootView, id);
      if (loginSclForm == null) {
        break missingId;
      }

      id = R.id.login_ttv_versao;
      TextView loginTtvVersao = ViewBindings.findChildViewById(rootView, id);
      if (loginTtvVersao == null) {
        break missingId;
      }

      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      id = R.id.textInputLayout2;
      TextInputLayout textInputLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout2 == null) {
        break missingId;
      }

      id = R.id.textInputLayout3;
      TextInputLayout textInputLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout3 == null) {
        break missingId;
      }

      // The root reaches the constructor twice, once as rootView and once as loginLnlPrincipal.
      return new ActivityLoginBinding((ConstraintLayout) rootView, constraintLayout4, imageView2,
          loginActEmail, loginBtnLogin, loginBtnQrCode, loginBtnRecSenha, loginCslForm,
          loginEdtIdAcademia, loginEdtPassword, loginLnlPrincipal, loginPgbRecSenha, loginSclForm,
          loginTtvVersao, textInputLayout, textInputLayout2, textInputLayout3);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry, so the
    // message identifies the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
