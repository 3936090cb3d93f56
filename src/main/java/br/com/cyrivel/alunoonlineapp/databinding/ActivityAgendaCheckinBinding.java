/*
 * Gives typed access to the views of the activity_agenda_checkin layout so callers do not have to
 * look each one up by id. Callers get an instance from either inflate overload, which inflates the
 * layout and passes its root to bind, or they call bind on a root view they already have. bind
 * looks up every required child by id in a fixed order. It builds the holder only when all of them
 * are found, and it hands the aguarde view to AguardeBinding.bind. The first id that cannot be
 * found stops the lookup and raises a NullPointerException that names that id.
 */
package br.com.cyrivel.alunoonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.cyrivel.alunoonlineapp.R;

import com.google.android.material.appbar.AppBarLayout;

import devs.mulham.horizontalcalendar.HorizontalCalendarView;

public final class ActivityAgendaCheckinBinding implements ViewBinding {
  /**
   * getRoot returns this view. bind casts the view it is given to ConstraintLayout, so a root of
   * any other type throws ClassCastException before this field is set.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView agnImgNaoPrescrito;

  @NonNull
  public final ImageView agnImgPrincipal;

  @NonNull
  public final LinearLayout agnLnlInflateAulas;

  @NonNull
  public final ScrollView agnSclAulas;

  @NonNull
  public final TextView agnTxtQtdAulas;

  /**
   * Holds a binding built by AguardeBinding.bind from the view found under the aguarde id, not
   * that view itself.
   */
  @NonNull
  public final AguardeBinding aguarde;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final HorizontalCalendarView calendarView;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  /**
   * This constructor is private and only bind calls it, so every instance holds views that bind
   * has already checked for null.
   */
  private ActivityAgendaCheckinBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView agnImgNaoPrescrito, @NonNull ImageView agnImgPrincipal,
      @NonNull LinearLayout agnLnlInflateAulas, @NonNull ScrollView agnSclAulas,
      @NonNull TextView agnTxtQtdAulas, @NonNull AguardeBinding aguarde,
      @NonNull AppBarLayout appBarLayout, @NonNull HorizontalCalendarView calendarView,
      @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.agnImgNaoPrescrito = agnImgNaoPrescrito;
    this.agnImgPrincipal = agnImgPrincipal;
    this.agnLnlInflateAulas = agnLnlInflateAulas;
    this.agnSclAulas = agnSclAulas;
    this.agnTxtQtdAulas = agnTxtQtdAulas;
    this.aguarde = aguarde;
    this.appBarLayout = appBarLayout;
    this.calendarView = calendarView;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAgendaCheckinBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false means the root gets no layout params from a container and is
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAgendaCheckinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This always inflates without attaching, and parent is used only for layout params. Attaching
    // is done by hand below, so attachToParent set to true needs a non-null parent, or addView
    // throws.
    View root = inflater.inflate(R.layout.activity_agenda_checkin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAgendaCheckinBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup leaves the labelled block while id still holds the id that failed. For
    // example, if agn_img_principal is absent, id equals R.id.agn_img_principal when the break
    // runs, and the error names that entry.
    missingId: {
      id = R.id.agn_img_nao_prescrito;
      ImageView agnImgNaoPrescrito = ViewBindings.findChildViewById(rootView, id);
      if (agnImgNaoPrescrito == null) {
        break missingId;
      }

      id = R.id.agn_img_principal;
      ImageView agnImgPrincipal = ViewBindings.findChildViewById(rootView, id);
      if (agnImgPrincipal == null) {
        break missingId;
      }

      id = R.id.agn_lnl_inflateAulas;
      LinearLayout agnLnlInflateAulas = ViewBindings.findChildViewById(rootView, id);
      if (agnLnlInflateAulas == null) {
        break missingId;
      }

      id = R.id.agn_scl_aulas;
      ScrollView agnSclAulas = ViewBindings.findChildViewById(rootView, id);
      if (agnSclAulas == null) {
        break missingId;
      }

      id = R.id.agn_txt_qtdAulas;
      TextView agnTxtQtdAulas = ViewBindings.findChildViewById(rootView, id);
      if (agnTxtQtdAulas == null) {
        break missingId;
      }

      id = R.id.aguarde;
      View aguarde = ViewBindings.findChildViewById(rootView, id);
      if (aguarde == null) {
        break missingId;
      }
      // This runs only after the null check, so AguardeBinding.bind never receives null.
      AguardeBinding binding_aguarde = AguardeBinding.bind(aguarde);

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.calendarView;
      HorizontalCalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.swipeContainer;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      return new ActivityAgendaCheckinBinding((ConstraintLayout) rootView, agnImgNaoPrescrito,
          agnImgPrincipal, agnLnlInflateAulas, agnSclAulas, agnTxtQtdAulas, binding_aguarde,
          appBarLayout, calendarView, swipeContainer);
    }
    // getResourceName turns the failing id into its package:type/entry name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
