/*
 * Gives typed, non-null access to the views of the R.layout.activity_treino layout. Its root is a
 * RelativeLayout holding a ViewPager, a TabLayout, an ImageView, two LinearLayouts and twelve
 * TextViews. Callers either call inflate, which inflates the layout and hands the new root to
 * bind, or call bind directly on a view tree they already have. bind looks up each child by id in
 * a fixed order and builds the object only when all are found; otherwise it throws, naming the
 * first id not found. All fields are final, so a binding never changes after construction.
 */
package br.com.cyrivel.alunoonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import br.com.cyrivel.alunoonlineapp.R;

import com.google.android.material.tabs.TabLayout;

public final class ActivityTreinoBinding implements ViewBinding {
  /**
   * The inflated or bound root view. bind passes the same object here and as trnRllPrincipal, so
   * both fields refer to one RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViewPager trnContainer;

  @NonNull
  public final ImageView trnImgPrincipal;

  @NonNull
  public final LinearLayout trnLnlCabecalho;

  @NonNull
  public final LinearLayout trnLnlExercicios;

  /**
   * Not a child lookup: bind fills this with the root view itself, so it can never be reported
   * missing.
   */
  @NonNull
  public final RelativeLayout trnRllPrincipal;

  @NonNull
  public final TabLayout trnTabs;

  @NonNull
  public final TextView trnTtvInputInicio;

  @NonNull
  public final TextView trnTtvInputObjetivos;

  @NonNull
  public final TextView trnTtvInputObservacoes;

  @NonNull
  public final TextView trnTtvInputProfessor;

  @NonNull
  public final TextView trnTtvInputReavaliacao;

  @NonNull
  public final TextView trnTtvInputTermino;

  @NonNull
  public final TextView trnTtvLabelInicio;

  @NonNull
  public final TextView trnTtvLabelObjetivos;

  @NonNull
  public final TextView trnTtvLabelObsevacoes;

  @NonNull
  public final TextView trnTtvLabelProfessor;

  @NonNull
  public final TextView trnTtvLabelReavaliacao;

  @NonNull
  public final TextView trnTtvLabelTermino;

  /**
   * Private, so instances come only from bind, which calls this only after every lookup has
   * succeeded.
   */
  private ActivityTreinoBinding(@NonNull RelativeLayout rootView, @NonNull ViewPager trnContainer,
      @NonNull ImageView trnImgPrincipal, @NonNull LinearLayout trnLnlCabecalho,
      @NonNull LinearLayout trnLnlExercicios, @NonNull RelativeLayout trnRllPrincipal,
      @NonNull TabLayout trnTabs, @NonNull TextView trnTtvInputInicio,
      @NonNull TextView trnTtvInputObjetivos, @NonNull TextView trnTtvInputObservacoes,
      @NonNull TextView trnTtvInputProfessor, @NonNull TextView trnTtvInputReavaliacao,
      @NonNull TextView trnTtvInputTermino, @NonNull TextView trnTtvLabelInicio,
      @NonNull TextView trnTtvLabelObjetivos, @NonNull TextView trnTtvLabelObsevacoes,
      @NonNull TextView trnTtvLabelProfessor, @NonNull TextView trnTtvLabelReavaliacao,
      @NonNull TextView trnTtvLabelTermino) {
    this.rootView = rootView;
    this.trnContainer = trnContainer;
    this.trnImgPrincipal = trnImgPrincipal;
    this.trnLnlCabecalho = trnLnlCabecalho;
    this.trnLnlExercicios = trnLnlExercicios;
    this.trnRllPrincipal = trnRllPrincipal;
    this.trnTabs = trnTabs;
    this.trnTtvInputInicio = trnTtvInputInicio;
    this.trnTtvInputObjetivos = trnTtvInputObjetivos;
    this.trnTtvInputObservacoes = trnTtvInputObservacoes;
    this.trnTtvInputProfessor = trnTtvInputProfessor;
    this.trnTtvInputReavaliacao = trnTtvInputReavaliacao;
    this.trnTtvInputTermino = trnTtvInputTermino;
    this.trnTtvLabelInicio = trnTtvLabelInicio;
    this.trnTtvLabelObjetivos = trnTtvLabelObjetivos;
    this.trnTtvLabelObsevacoes = trnTtvLabelObsevacoes;
    this.trnTtvLabelProfessor = trnTtvLabelProfessor;
    this.trnTtvLabelReavaliacao = trnTtvLabelReavaliacao;
    this.trnTtvLabelTermino = trnTtvLabelTermino;
  }

  /**
   * Declared to return RelativeLayout rather than View, so callers can use RelativeLayout methods
   * on the root without a cast.
   */
  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passing a null parent means the root gets no LayoutParams from a parent and is not attached
   * anywhere; the caller must add it to a view hierarchy.
   */
  @NonNull
  public static ActivityTreinoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTreinoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the call returns the layout's own root rather than the
    // parent, and that root is the view bind needs. When a parent is given, LayoutInflater still
    // uses it to build the root's LayoutParams.
    View root = inflater.inflate(R.layout.activity_treino, parent, false);
    // Attaching is done by hand instead, so parent must be non-null whenever attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a RelativeLayout containing these ids, not only one made
   * by inflate. A root of another type fails with ClassCastException at the cast below, after the
   * first four lookups.
   */
  @NonNull
  public static ActivityTreinoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and its id is reported below.
    int id;
    // The labeled block lets each failed lookup jump straight to the error code after it while id
    // still holds the id that failed. Reaching the return inside the block means every lookup
    // succeeded.
    missingId: {
      // Lookups run in this order and stop at the first null, so later ids are not checked. For
      // example, if trn_container is found but trn_img_principal is not, the exception names
      // trn_img_principal.
      id = R.id.trn_container;
      ViewPager trnContainer = ViewBindings.findChildViewById(rootView, id);
      if (trnContainer == null) {
        break missingId;
      }

      id = R.id.trn_img_principal;
      ImageView trnImgPrincipal = ViewBindings.findChildViewById(rootView, id);
      if (trnImgPrincipal == null) {
        break missingId;
      }

      id = R.id.trn_lnl_cabecalho;
      LinearLayout trnLnlCabecalho = ViewBindings.findChildViewById(rootView, id);
      if (trnLnlCabecalho == null) {
        break missingId;
      }

      id = R.id.trn_lnl_exercicios;
      LinearLayout trnLnlExercicios = ViewBindings.findChildViewById(rootView, id);
      if (trnLnlExercicios == null) {
        break missingId;
      }

      RelativeLayout trnRllPrincipal = (RelativeLayout) rootView;

      id = R.id.trn_tabs;
      TabLayout trnTabs = ViewBindings.findChildViewById(rootView, id);
      if (trnTabs == null) {
        break missingId;
      }

      id = R.id.trn_ttv_inputInicio;
      TextView trnTtvInputInicio = ViewBindings.findChildViewById(rootView, id);
      if (trnTtvInputInicio == null) {
        break missingId;
      }

      id = R.id.trn_ttv_inputObjetivos;
      TextView trnTtvInputObjetivos = ViewBindings.findChildViewById(rootView, id);
      if (trnTtvInputObjetivos == null) {
        break missingId;
      }

      id = R.id.trn_ttv_inputObservacoes;
      TextView trnTtvInputObservacoes = ViewBindings.findChildViewById(rootView, id);
      if (trnTtvInputObservacoes == null) {
        break missingId;
      }

      id = R.id.trn_ttv_inputProfessor;
      TextView trnTtvInputProfessor = ViewBindings.findChildViewById(rootView, id);
      if (trnTtvInputProfessor == null) {
        break missingId;
      }

      id = R.id.trn_ttv_inputReavaliacao;
      TextView trnTtvInputReavaliacao = ViewBindings.findChildViewById(rootView, id);
      if (trnTtvInputReavaliacao == null) {
        break missingId;
      }

      id = R.id.trn_ttv_inputTermino;
      TextView trnTtvInputTermino = ViewBindings.findChildViewById(rootView, id);
      if (trnTtvInputTermino == null) {
        break missingId;
      }

      id = R.id.trn_ttv_labelInicio;
      TextView trnTtvLabelInicio = ViewBindings.findChildViewById(rootView, id);
      if (trnTtvLabelInicio == null) {
        break missingId;
      }

      id = R.id.trn_ttv_labelObjetivos;
      TextView trnTtvLabelObjetivos = ViewBindings.findChildViewById(rootView, id);
      if (trnTtvLabelObjetivos == null) {
        break missingId;
      }

      id = R.id.trn_ttv_labelObsevacoes;
      TextView trnTtvLabelObsevacoes = ViewBindings.findChildViewById(rootView, id);
      if (trnTtvLabelObsevacoes == null) {
        break missingId;
      }

      id = R.id.trn_ttv_labelProfessor;
      TextView trnTtvLabelProfessor = ViewBindings.findChildViewById(rootView, id);
      if (trnTtvLabelProfessor == null) {
        break missingId;
      }

      id = R.id.trn_ttv_labelReavaliacao;
      TextView trnTtvLabelReavaliacao = ViewBindings.findChildViewById(rootView, id);
      if (trnTtvLabelReavaliacao == null) {
        break missingId;
      }

      id = R.id.trn_ttv_labelTermino;
      TextView trnTtvLabelTermino = ViewBindings.findChildViewById(rootView, id);
      if (trnTtvLabelTermino == null) {
        break missingId;
      }

      // Only reached when every lookup returned a view; the root is cast again because it fills
      // both rootView and trnRllPrincipal.
      return new ActivityTreinoBinding((RelativeLayout) rootView, trnContainer, trnImgPrincipal,
          trnLnlCabecalho, trnLnlExercicios, trnRllPrincipal, trnTabs, trnTtvInputInicio,
          trnTtvInputObjetivos, trnTtvInputObservacoes, trnTtvInputProfessor,
          trnTtvInputReavaliacao, trnTtvInputTermino, trnTtvLabelInicio, trnTtvLabelObjetivos,
          trnTtvLabelObsevacoes, trnTtvLabelProfessor, trnTtvLabelReavaliacao,
          trnTtvLabelTermino);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name, for example
    // br.com.cyrivel.alunoonlineapp:id/trn_tabs when the TabLayout is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps bind's result non-null, so callers need no null
    // check.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
