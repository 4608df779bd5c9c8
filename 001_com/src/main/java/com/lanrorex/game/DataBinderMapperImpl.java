/*
 * Connects this module's data binding layouts to their generated binding classes, both by resource
 * id and by the tag string on a layout's root view. getDataBinder turns an R.layout id into a
 * local constant from 1 to 15 through INTERNAL_LAYOUT_ID_LOOKUP, checks that the root view's tag
 * is the expected string, and then builds the matching binding. getLayoutId works in the other
 * direction, from tag to resource id, and convertBrIdToString names binding variable ids.
 * collectDependencies returns the mappers of three other libraries so that their layouts can also
 * be resolved.
 */
package com.lanrorex.game;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanrorex.game.databinding.ActivityFeedBackBindingImpl;
import com.lanrorex.game.databinding.ActivityLoginBindingImpl;
import com.lanrorex.game.databinding.ActivitySystemMsgBindingImpl;
import com.lanrorex.game.databinding.ActivityWebBindingImpl;
import com.lanrorex.game.databinding.DialogNetworkErrorBindingImpl;
import com.lanrorex.game.databinding.DialogNoticeBindingImpl;
import com.lanrorex.game.databinding.DialogPrivacyAgreementNewBindingImpl;
import com.lanrorex.game.databinding.FragmentSplashBindingImpl;
import com.lanrorex.game.databinding.LocalShareDialogBindingImpl;
import com.lanrorex.game.databinding.PageErrorViewBindingImpl;
import com.lanrorex.game.databinding.PhoneLoginDialogBindingImpl;
import com.lanrorex.game.databinding.ShareDialogBindingImpl;
import com.lanrorex.game.databinding.ShareDialogSimpleBindingImpl;
import com.lanrorex.game.databinding.ShareSaveDialogBindingImpl;
import com.lanrorex.game.databinding.ViewInviteFriendBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 always
   * means the layout does not belong to this module.
   */
  private static final int LAYOUT_ACTIVITYFEEDBACK = 1;

  private static final int LAYOUT_ACTIVITYLOGIN = 2;

  private static final int LAYOUT_ACTIVITYSYSTEMMSG = 3;

  private static final int LAYOUT_ACTIVITYWEB = 4;

  private static final int LAYOUT_DIALOGNETWORKERROR = 5;

  private static final int LAYOUT_DIALOGNOTICE = 6;

  private static final int LAYOUT_DIALOGPRIVACYAGREEMENTNEW = 7;

  private static final int LAYOUT_FRAGMENTSPLASH = 8;

  private static final int LAYOUT_LOCALSHAREDIALOG = 9;

  private static final int LAYOUT_PAGEERRORVIEW = 10;

  private static final int LAYOUT_PHONELOGINDIALOG = 11;

  private static final int LAYOUT_SHAREDIALOG = 12;

  private static final int LAYOUT_SHAREDIALOGSIMPLE = 13;

  private static final int LAYOUT_SHARESAVEDIALOG = 14;

  private static final int LAYOUT_VIEWINVITEFRIEND = 15;

  /**
   * Maps R.layout ids to the constants above; its capacity of 15 matches the fifteen entries put
   * into it below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(15);

  static {
    // Each of the fifteen layouts is registered once, when the class is loaded, so the lookup is
    // complete before any getDataBinder call.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feed_back, LAYOUT_ACTIVITYFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_system_msg, LAYOUT_ACTIVITYSYSTEMMSG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web, LAYOUT_ACTIVITYWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_network_error, LAYOUT_DIALOGNETWORKERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_notice, LAYOUT_DIALOGNOTICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_privacy_agreement_new, LAYOUT_DIALOGPRIVACYAGREEMENTNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_splash, LAYOUT_FRAGMENTSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.local_share_dialog, LAYOUT_LOCALSHAREDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_error_view, LAYOUT_PAGEERRORVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.phone_login_dialog, LAYOUT_PHONELOGINDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.share_dialog, LAYOUT_SHAREDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.share_dialog_simple, LAYOUT_SHAREDIALOGSIMPLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.share_save_dialog, LAYOUT_SHARESAVEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_invite_friend, LAYOUT_VIEWINVITEFRIEND);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 3 matches the three mappers added; the returned order is the order of these add
    // calls.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.lanrorex.bizlib.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: a layout id that belongs to another library is not a key here, get returns 0, the
    // branch is skipped and the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A view with no tag cannot be matched to a layout variant, so that case throws instead of
      // returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYFEEDBACK: {
          // The tag must equal this exact string; a known layout whose root carries any other tag
          // throws IllegalArgumentException rather than falling through to null.
          if ("layout/activity_feed_back_0".equals(tag)) {
            return new ActivityFeedBackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_feed_back is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSYSTEMMSG: {
          if ("layout/activity_system_msg_0".equals(tag)) {
            return new ActivitySystemMsgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_system_msg is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEB: {
          if ("layout/activity_web_0".equals(tag)) {
            return new ActivityWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_web is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGNETWORKERROR: {
          if ("layout/dialog_network_error_0".equals(tag)) {
            return new DialogNetworkErrorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_network_error is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGNOTICE: {
          if ("layout/dialog_notice_0".equals(tag)) {
            return new DialogNoticeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_notice is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPRIVACYAGREEMENTNEW: {
          if ("layout/dialog_privacy_agreement_new_0".equals(tag)) {
            return new DialogPrivacyAgreementNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_privacy_agreement_new is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSPLASH: {
          if ("layout/fragment_splash_0".equals(tag)) {
            return new FragmentSplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_LOCALSHAREDIALOG: {
          if ("layout/local_share_dialog_0".equals(tag)) {
            return new LocalShareDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for local_share_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_PAGEERRORVIEW: {
          if ("layout/page_error_view_0".equals(tag)) {
            return new PageErrorViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for page_error_view is invalid. Received: " + tag);
        }
        case  LAYOUT_PHONELOGINDIALOG: {
          if ("layout/phone_login_dialog_0".equals(tag)) {
            return new PhoneLoginDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for phone_login_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_SHAREDIALOG: {
          if ("layout/share_dialog_0".equals(tag)) {
            return new ShareDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for share_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_SHAREDIALOGSIMPLE: {
          if ("layout/share_dialog_simple_0".equals(tag)) {
            return new ShareDialogSimpleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for share_dialog_simple is invalid. Received: " + tag);
        }
        case  LAYOUT_SHARESAVEDIALOG: {
          if ("layout/share_save_dialog_0".equals(tag)) {
            return new ShareSaveDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for share_save_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWINVITEFRIEND: {
          if ("layout/view_invite_friend_0".equals(tag)) {
            return new ViewInviteFriendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_invite_friend is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the id is not one of the fifteen local layouts.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as a tag that is not in the map.
    if (tag == null) {
      return 0;
    }
    // InnerLayoutIdLookup is a nested class, so its HashMap is built on first access, the first
    // time this method runs, not when the outer class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array yields null before any lookup is done.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read. The switch below has no cases, so a known layout with a
      // tagged first view still ends in null, while a missing tag throws.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, as "_all"; SparseArray.get returns null for any other id.
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Holds the names of binding variable ids, read only by convertBrIdToString.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Maps each root-view tag to its R.layout id, the reverse of the tag checks in getDataBinder;
     * it has fifteen entries, one for each layout.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(15);

    static {
      sKeys.put("layout/activity_feed_back_0", R.layout.activity_feed_back);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_system_msg_0", R.layout.activity_system_msg);
      sKeys.put("layout/activity_web_0", R.layout.activity_web);
      sKeys.put("layout/dialog_network_error_0", R.layout.dialog_network_error);
      sKeys.put("layout/dialog_notice_0", R.layout.dialog_notice);
      sKeys.put("layout/dialog_privacy_agreement_new_0", R.layout.dialog_privacy_agreement_new);
      sKeys.put("layout/fragment_splash_0", R.layout.fragment_splash);
      sKeys.put("layout/local_share_dialog_0", R.layout.local_share_dialog);
      sKeys.put("layout/page_error_view_0", R.layout.page_error_view);
      sKeys.put("layout/phone_login_dialog_0", R.layout.phone_login_dialog);
      sKeys.put("layout/share_dialog_0", R.layout.share_dialog);
      sKeys.put("layout/share_dialog_simple_0", R.layout.share_dialog_simple);
      sKeys.put("layout/share_save_dialog_0", R.layout.share_save_dialog);
      sKeys.put("layout/view_invite_friend_0", R.layout.view_invite_friend);
    }
  }
}
