/*
 * Gives typed, non-null access to the views of the R.layout.activity_wod layout. Its root is a
 * ConstraintLayout holding an AppBarLayout, a HorizontalCalendarView, two ScrollViews, two inner
 * ConstraintLayouts, ImageViews, TextViews and plain Views. inflate inflates the layout and passes
 * its root to bind; bind can also be called directly on an existing tree. bind checks each id in a
 * fixed order and throws, naming the first one not found. The included aguarde view is not stored
 * as a raw view but wrapped in an AguardeBinding, so its own children are checked as part of the
 * same call.
 */
package br.com.cyrivel.alunoonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.cyrivel.alunoonlineapp.R;

import com.google.android.material.appbar.AppBarLayout;

import devs.mulham.horizontalcalendar.HorizontalCalendarView;

public final class ActivityWodBinding implements ViewBinding {
  /**
   * The root passed to bind; its concrete type is checked only by the cast at the end of bind,
   * after all lookups.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding rather than a view: aguarde.getRoot() is the included view, and its progress
   * bar and text are reached through this object.
   */
  @NonNull
  public final AguardeBinding aguarde;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final HorizontalCalendarView calendarView;

  @NonNull
  public final ImageView wodImgAgility;

  @NonNull
  public final ImageView wodImgMobility;

  @NonNull
  public final ImageView wodImgPrincipal;

  @NonNull
  public final ImageView wodImgWarming;

  @NonNull
  public final ImageView wodImgWod;

  @NonNull
  public final ConstraintLayout wodLayoutA;

  @NonNull
  public final ConstraintLayout wodLayoutB;

  @NonNull
  public final TextView wodLblAgility;

  @NonNull
  public final TextView wodLblMobility;

  @NonNull
  public final TextView wodLblWarming;

  @NonNull
  public final TextView wodLblWod;

  @NonNull
  public final ScrollView wodScrLayoutA;

  @NonNull
  public final ScrollView wodScrLayoutB;

  @NonNull
  public final TextView wodTxtAgility;

  @NonNull
  public final TextView wodTxtContinuo;

  @NonNull
  public final TextView wodTxtMobility;

  @NonNull
  public final TextView wodTxtPrescricao;

  @NonNull
  public final TextView wodTxtWarming;

  @NonNull
  public final TextView wodTxtWod;

  /**
   * These four fields are typed only as View, so only View methods are available on them without a
   * cast, and any view type with the matching id passes the lookup.
   */
  @NonNull
  public final View wodViewAgility;

  @NonNull
  public final View wodViewMobility;

  @NonNull
  public final View wodViewWarming;

  @NonNull
  public final View wodViewWod;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded, including the
   * nested AguardeBinding.
   */
  private ActivityWodBinding(@NonNull ConstraintLayout rootView, @NonNull AguardeBinding aguarde,
      @NonNull AppBarLayout appBarLayout, @NonNull HorizontalCalendarView calendarView,
      @NonNull ImageView wodImgAgility, @NonNull ImageView wodImgMobility,
      @NonNull ImageView wodImgPrincipal, @NonNull ImageView wodImgWarming,
      @NonNull ImageView wodImgWod, @NonNull ConstraintLayout wodLayoutA,
      @NonNull ConstraintLayout wodLayoutB, @NonNull TextView wodLblAgility,
      @NonNull TextView wodLblMobility, @NonNull TextView wodLblWarming,
      @NonNull TextView wodLblWod, @NonNull ScrollView wodScrLayoutA,
      @NonNull ScrollView wodScrLayoutB, @NonNull TextView wodTxtAgility,
      @NonNull TextView wodTxtContinuo, @NonNull TextView wodTxtMobility,
      @NonNull TextView wodTxtPrescricao, @NonNull TextView wodTxtWarming,
      @NonNull TextView wodTxtWod, @NonNull View wodViewAgility, @NonNull View wodViewMobility,
      @NonNull View wodViewWarming, @NonNull View wodViewWod) {
    this.rootView = rootView;
    this.aguarde = aguarde;
    this.appBarLayout = appBarLayout;
    this.calendarView = calendarView;
    this.wodImgAgility = wodImgAgility;
    this.wodImgMobility = wodImgMobility;
    this.wodImgPrincipal = wodImgPrincipal;
    this.wodImgWarming = wodImgWarming;
    this.wodImgWod = wodImgWod;
    this.wodLayoutA = wodLayoutA;
    this.wodLayoutB = wodLayoutB;
    this.wodLblAgility = wodLblAgility;
    this.wodLblMobility = wodLblMobility;
    this.wodLblWarming = wodLblWarming;
    this.wodLblWod = wodLblWod;
    this.wodScrLayoutA = wodScrLayoutA;
    this.wodScrLayoutB = wodScrLayoutB;
    this.wodTxtAgility = wodTxtAgility;
    this.wodTxtContinuo = wodTxtContinuo;
    this.wodTxtMobility = wodTxtMobility;
    this.wodTxtPrescricao = wodTxtPrescricao;
    this.wodTxtWarming = wodTxtWarming;
    this.wodTxtWod = wodTxtWod;
    this.wodViewAgility = wodViewAgility;
    this.wodViewMobility = wodViewMobility;
    this.wodViewWarming = wodViewWarming;
    this.wodViewWod = wodViewWod;
  }

  /**
   * Returns ConstraintLayout rather than View, so callers get the root's concrete type without a
   * cast.
   */
  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is neither attached nor given LayoutParams from a parent; the caller
   * must add it to a hierarchy.
   */
  @NonNull
  public static ActivityWodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the call returns the layout's own root, which is what bind
    // needs. If a parent is given, it still supplies the root's LayoutParams.
    View root = inflater.inflate(R.layout.activity_wod, parent, false);
    // Attaching happens here instead, which requires a non-null parent whenever attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any tree whose root is a ConstraintLayout with these ids. A root of another type fails
   * with ClassCastException at the final cast, which runs only after all lookups pass.
   */
  @NonNull
  public static ActivityWodBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and its id is reported below.
    int id;
    // Each failed lookup breaks out of this block with id still holding the failing id; the return
    // inside is reached only when all lookups succeed.
    missingId: {
      // aguarde is checked first, so if it is absent the exception names aguarde and no other id
      // is looked up.
      id = R.id.aguarde;
      View aguarde = ViewBindings.findChildViewById(rootView, id);
      if (aguarde == null) {
        break missingId;
      }
      // AguardeBinding.bind checks the included view's own children and throws by itself if one is
      // absent. In that case the message names the inner id, such as aguarde_progressbar, not
      // aguarde, and the error path below is not used.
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

      id = R.id.wod_img_agility;
      ImageView wodImgAgility = ViewBindings.findChildViewById(rootView, id);
      if (wodImgAgility == null) {
        break missingId;
      }

      id = R.id.wod_img_mobility;
      ImageView wodImgMobility = ViewBindings.findChildViewById(rootView, id);
      if (wodImgMobility == null) {
        break missingId;
      }

      id = R.id.wod_img_principal;
      ImageView wodImgPrincipal = ViewBindings.findChildViewById(rootView, id);
      if (wodImgPrincipal == null) {
        break missingId;
      }

      id = R.id.wod_img_warming;
      ImageView wodImgWarming = ViewBindings.findChildViewById(rootView, id);
      if (wodImgWarming == null) {
        break missingId;
      }

      id = R.id.wod_img_wod;
      ImageView wodImgWod = ViewBindings.findChildViewById(rootView, id);
      if (wodImgWod == null) {
        break missingId;
      }

      id = R.id.wod_layoutA;
      ConstraintLayout wodLayoutA = ViewBindings.findChildViewById(rootView, id);
      if (wodLayoutA == null) {
        break missingId;
      }

      id = R.id.wod_layoutB;
      ConstraintLayout wodLayoutB = ViewBindings.findChildViewById(rootView, id);
      if (wodLayoutB == null) {
        break missingId;
      }

      id = R.id.wod_lbl_agility;
      TextView wodLblAgility = ViewBindings.findChildViewById(rootView, id);
      if (wodLblAgility == null) {
        break missingId;
      }

      id = R.id.wod_lbl_mobility;
      TextView wodLblMobility = ViewBindings.findChildViewById(rootView, id);
      if (wodLblMobility == null) {
        break missingId;
      }

      id = R.id.wod_lbl_warming;
      TextView wodLblWarming = ViewBindings.findChildViewById(rootView, id);
      if (wodLblWarming == null) {
        break missingId;
      }

      id = R.id.wod_lbl_wod;
      TextView wodLblWod = ViewBindings.findChildViewById(rootView, id);
      if (wodLblWod == null) {
        break missingId;
      }

      id = R.id.wod_scr_layoutA;
      ScrollView wodScrLayoutA = ViewBindings.findChildViewById(rootView, id);
      if (wodScrLayoutA == null) {
        break missingId;
      }

      id = R.id.wod_scr_layoutB;
      ScrollView wodScrLayoutB = ViewBindings.findChildViewById(rootView, id);
      if (wodScrLayoutB == null) {
        break missingId;
      }

      id = R.id.wod_txt_agility;
      TextView wodTxtAgility = ViewBindings.findChildViewById(rootView, id);
      if (wodTxtAgility == null) {
        break missingId;
      }

      id = R.id.wod_txt_continuo;
      TextView wodTxtContinuo = ViewBindings.findChildViewById(rootView, id);
      if (wodTxtContinuo == null) {
        break missingId;
      }

      id = R.id.wod_txt_mobility;
      TextView wodTxtMobility = ViewBindings.findChildViewById(rootView, id);
      if (wodTxtMobility == null) {
        break missingId;
      }

      id = R.id.wod_txt_prescricao;
      TextView wodTxtPrescricao = ViewBindings.findChildViewById(rootView, id);
      if (wodTxtPrescricao == null) {
        break missingId;
      }

      id = R.id.wod_txt_warming;
      TextView wodTxtWarming = ViewBindings.findChildViewById(rootView, id);
      if (wodTxtWarming == null) {
        break missingId;
      }

      id = R.id.wod_txt_wod;
      TextView wodTxtWod = ViewBindings.findChildViewById(rootView, id);
      if (wodTxtWod == null) {
        break missingId;
      }

      // The last four lookups use plain View, so the check only confirms that some view carries
      // each id.
      id = R.id.wod_view_agility;
      View wodViewAgility = ViewBindings.findChildViewById(rootView, id);
      if (wodViewAgility == null) {
        break missingId;
      }

      id = R.id.wod_view_mobility;
      View wodViewMobility = ViewBindings.findChildViewById(rootView, id);
      if (wodViewMobility == null) {
        break missingId;
      }

      id = R.id.wod_view_warming;
      View wodViewWarming = ViewBindings.findChildViewById(rootView, id);
      if (wodViewWarming == null) {
        break missingId;
      }

      id = R.id.wod_view_wod;
      View wodViewWod = ViewBindings.findChildViewById(rootView, id);
      if (wodViewWod == null) {
        break missingId;
      }

      // Reached only when every lookup found a view; the root is cast to ConstraintLayout here,
      // the first point where its type matters.
      return new ActivityWodBinding((ConstraintLayout) rootView, binding_aguarde, appBarLayout,
          calendarView, wodImgAgility, wodImgMobility, wodImgPrincipal, wodImgWarming, wodImgWod,
          wodLayoutA, wodLayoutB, wodLblAgility, wodLblMobility, wodLblWarming, wodLblWod,
          wodScrLayoutA, wodScrLayoutB, wodTxtAgility, wodTxtContinuo, wodTxtMobility,
          wodTxtPrescricao, wodTxtWarming, wodTxtWod, wodViewAgility, wodViewMobility,
          wodViewWarming, wodViewWod);
    }
    // Converts the failing numeric id to its package:type/entry name, for example
    // br.com.cyrivel.alunoonlineapp:id/calendarView when the calendar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps bind's result non-null for every caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
