/*
 * Maps this app's layout resource IDs and view tags to the binding classes that wrap inflated
 * views for the data binding library. A static SparseIntArray turns each R.layout ID into a
 * private ordinal from 1 to 38. getDataBinder switches on that ordinal, checks the root view's tag
 * string and constructs the matching binding. getLayoutId goes the other way, from tag string to
 * R.layout ID, through a lazily built HashMap, and convertBrIdToString names binding variable IDs.
 * The constants, the lookup array, the switch cases and the tag map must be kept in step for every
 * layout, or lookups in one direction will succeed while the other fails.
 */
package com.seldelix.new_file_transfer_20;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.seldelix.new_file_transfer_20.databinding.ActivityAdmAppBindingImpl;
import com.seldelix.new_file_transfer_20.databinding.ActivityAdmImageBindingImpl;
import com.seldelix.new_file_transfer_20.databinding.ActivityAllFileBindingImpl;
import com.seldelix.new_file_transfer_20.databinding.ActivityApkListBindingImpl;
import com.seldelix.new_file_transfer_20.databinding.ActivityDocumentPreviewBindingImpl;
import com.seldelix.new_file_transfer_20.databinding.ActivityFileListBindingImpl;
import com.seldelix.new_file_transfer_20.databinding.ActivityForgetPasswordBindingImpl;
import com.seldelix.new_file_transfer_20.databinding.ActivityLauncherBindingImpl;
import com.seldelix.new_file_transfer_20.databinding.ActivityMainBindingImpl;
import com.seldelix.new_file_transfer_20.databinding.ActivityNewXcBindingImpl;
import com.seldelix.new_file_transfer_20.databinding.ActivityPasswordBindingImpl;
import com.seldelix.new_file_transfer_20.databinding.ActivityPhotoDetailBindingImpl;
import com.seldelix.new_file_transfer_20.databinding.ActivityPhotoListBindingImpl;
import com.seldelix.new_file_transfer_20.databinding.ActivitySetPasswordBindingImpl;
import com.seldelix.new_file_transfer_20.databinding.ActivityWriteBindingImpl;
import com.seldelix.new_file_transfer_20.databinding.ActivityWritelistBindingImpl;
import com.seldelix.new_file_transfer_20.databinding.AlbumDialogBindingImpl;
import com.seldelix.new_file_transfer_20.databinding.ApkBottomDialogBindingImpl;
import com.seldelix.new_file_transfer_20.databinding.DialogDeleteFileBindingImpl;
import com.seldelix.new_file_transfer_20.databinding.DialogInputpasswordBindingImpl;
import com.seldelix.new_file_transfer_20.databinding.DialogRenameBindingImpl;
import com.seldelix.new_file_transfer_20.databinding.FraMain01BindingImpl;
import com.seldelix.new_file_transfer_20.databinding.FraMain02BindingImpl;
import com.seldelix.new_file_transfer_20.databinding.FraMain03BindingImpl;
import com.seldelix.new_file_transfer_20.databinding.FraMainMyBindingImpl;
import com.seldelix.new_file_transfer_20.databinding.IncludeTitlebarFilenameBindingImpl;
import com.seldelix.new_file_transfer_20.databinding.ItemApkCardBindingImpl;
import com.seldelix.new_file_transfer_20.databinding.ItemFileBindingImpl;
import com.seldelix.new_file_transfer_20.databinding.ItemFileSimpleBindingImpl;
import com.seldelix.new_file_transfer_20.databinding.ItemHeaderBindingImpl;
import com.seldelix.new_file_transfer_20.databinding.ItemImageBindingImpl;
import com.seldelix.new_file_transfer_20.databinding.ItemImageGridBindingImpl;
import com.seldelix.new_file_transfer_20.databinding.LayoutTitleBindingImpl;
import com.seldelix.new_file_transfer_20.databinding.PopupwindowFilterBindingImpl;
import com.seldelix.new_file_transfer_20.databinding.PopupwindowSortBindingImpl;
import com.seldelix.new_file_transfer_20.databinding.RecItemAlbumBindingImpl;
import com.seldelix.new_file_transfer_20.databinding.RecItemWriteBindingImpl;
import com.seldelix.new_file_transfer_20.databinding.RecItemWritebgBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lgj.csmini.gjxjsgo.R;

/**
 * Overrides the four DataBinderMapper lookups with fixed tables: one for layout IDs, one for tag
 * strings and one for variable IDs. It holds no instance state, so any number of instances behave
 * identically.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Ordinals start at 1, not 0, because SparseIntArray.get returns 0 for a missing key and
   * getDataBinder treats any value not greater than 0 as a layout it does not handle. These
   * numbers are used only inside this class and need not match anything in R.
   */
  private static final int LAYOUT_ACTIVITYADMAPP = 1;

  private static final int LAYOUT_ACTIVITYADMIMAGE = 2;

  private static final int LAYOUT_ACTIVITYALLFILE = 3;

  private static final int LAYOUT_ACTIVITYAPKLIST = 4;

  private static final int LAYOUT_ACTIVITYDOCUMENTPREVIEW = 5;

  private static final int LAYOUT_ACTIVITYFILELIST = 6;

  private static final int LAYOUT_ACTIVITYFORGETPASSWORD = 7;

  private static final int LAYOUT_ACTIVITYLAUNCHER = 8;

  private static final int LAYOUT_ACTIVITYMAIN = 9;

  private static final int LAYOUT_ACTIVITYNEWXC = 10;

  private static final int LAYOUT_ACTIVITYPASSWORD = 11;

  private static final int LAYOUT_ACTIVITYPHOTODETAIL = 12;

  private static final int LAYOUT_ACTIVITYPHOTOLIST = 13;

  private static final int LAYOUT_ACTIVITYSETPASSWORD = 14;

  private static final int LAYOUT_ACTIVITYWRITE = 15;

  private static final int LAYOUT_ACTIVITYWRITELIST = 16;

  private static final int LAYOUT_ALBUMDIALOG = 17;

  private static final int LAYOUT_APKBOTTOMDIALOG = 18;

  private static final int LAYOUT_DIALOGDELETEFILE = 19;

  private static final int LAYOUT_DIALOGINPUTPASSWORD = 20;

  private static final int LAYOUT_DIALOGRENAME = 21;

  /**
   * The three numbered fragment layouts get their own consecutive ordinals, 22 to 24, followed by
   * the fourth main fragment at 25.
   */
  private static final int LAYOUT_FRAMAIN01 = 22;

  private static final int LAYOUT_FRAMAIN02 = 23;

  private static final int LAYOUT_FRAMAIN03 = 24;

  private static final int LAYOUT_FRAMAINMY = 25;

  private static final int LAYOUT_INCLUDETITLEBARFILENAME = 26;

  private static final int LAYOUT_ITEMAPKCARD = 27;

  private static final int LAYOUT_ITEMFILE = 28;

  private static final int LAYOUT_ITEMFILESIMPLE = 29;

  private static final int LAYOUT_ITEMHEADER = 30;

  private static final int LAYOUT_ITEMIMAGE = 31;

  private static final int LAYOUT_ITEMIMAGEGRID = 32;

  private static final int LAYOUT_LAYOUTTITLE = 33;

  private static final int LAYOUT_POPUPWINDOWFILTER = 34;

  private static final int LAYOUT_POPUPWINDOWSORT = 35;

  private static final int LAYOUT_RECITEMALBUM = 36;

  private static final int LAYOUT_RECITEMWRITE = 37;

  /**
   * 38 is the highest ordinal, and both lookup tables ask for an initial capacity of 38. The
   * capacities are only sizing hints, so adding a layout without raising them still works, at the
   * cost of a regrow.
   */
  private static final int LAYOUT_RECITEMWRITEBG = 38;

  /**
   * Keys are R.layout resource IDs, which are large ints, so a SparseIntArray keyed on them avoids
   * boxing while keeping lookups by binary search.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(38);

  static {
    // Each put pairs a layout resource with its ordinal. A layout missing here falls through
    // getDataBinder to null even if the switch has a case for it, and a repeated key would
    // overwrite the earlier ordinal.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_adm_app, LAYOUT_ACTIVITYADMAPP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_adm_image, LAYOUT_ACTIVITYADMIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_all_file, LAYOUT_ACTIVITYALLFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_apk_list, LAYOUT_ACTIVITYAPKLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_document_preview, LAYOUT_ACTIVITYDOCUMENTPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_file_list, LAYOUT_ACTIVITYFILELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_forget_password, LAYOUT_ACTIVITYFORGETPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_launcher, LAYOUT_ACTIVITYLAUNCHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_new_xc, LAYOUT_ACTIVITYNEWXC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_password, LAYOUT_ACTIVITYPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_photo_detail, LAYOUT_ACTIVITYPHOTODETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_photo_list, LAYOUT_ACTIVITYPHOTOLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_set_password, LAYOUT_ACTIVITYSETPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_write, LAYOUT_ACTIVITYWRITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_writelist, LAYOUT_ACTIVITYWRITELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.album_dialog, LAYOUT_ALBUMDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.apk_bottom_dialog, LAYOUT_APKBOTTOMDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_delete_file, LAYOUT_DIALOGDELETEFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_inputpassword, LAYOUT_DIALOGINPUTPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_rename, LAYOUT_DIALOGRENAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fra_main_01, LAYOUT_FRAMAIN01);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fra_main_02, LAYOUT_FRAMAIN02);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fra_main_03, LAYOUT_FRAMAIN03);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fra_main_my, LAYOUT_FRAMAINMY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_titlebar_filename, LAYOUT_INCLUDETITLEBARFILENAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_apk_card, LAYOUT_ITEMAPKCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_file, LAYOUT_ITEMFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_file_simple, LAYOUT_ITEMFILESIMPLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_header, LAYOUT_ITEMHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_image, LAYOUT_ITEMIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_image_grid, LAYOUT_ITEMIMAGEGRID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_title, LAYOUT_LAYOUTTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.popupwindow_filter, LAYOUT_POPUPWINDOWFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.popupwindow_sort, LAYOUT_POPUPWINDOWSORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rec_item_album, LAYOUT_RECITEMALBUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rec_item_write, LAYOUT_RECITEMWRITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rec_item_writebg, LAYOUT_RECITEMWRITEBG);
  }

  /**
   * Builds a new list with new mapper instances on every call; the initial capacity of 4 matches
   * the four entries added below.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    // Each dependency is a separately constructed mapper from another package, added in a fixed
    // order; nothing is shared between calls.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.killua.ui.DataBinderMapperImpl());
    result.add(new com.library.middle.DataBinderMapperImpl());
    result.add(new com.viterbi.common.DataBinderMapperImpl());
    return result;
  }

  /**
   * Single-root resolution: layoutId is turned into an ordinal, the root's tag is required, and
   * the tag must exactly equal "layout/<name>_0" for that layout before the binding is built from
   * component and view. Any other layoutId returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout ID not put into the lookup above yields 0 here, which skips the whole tag check and
    // leads straight to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be one of the 38, so an untagged view
      // belonging to some other layout returns null rather than throwing.
      final Object tag = view.getTag();
      // For a known layout, a missing tag is reported as an unchecked RuntimeException, not as a
      // null result, so callers cannot silently continue with an unbound view.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // There is no default branch, and every ordinal from 1 to 38 has a case below. Any value
      // that passed the check above therefore either returns a binding or throws.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYADMAPP: {
          // equals is called on the string literal, so a tag that is not a String, such as an
          // Integer, just fails the comparison and leads to the exception below instead of a
          // ClassCastException.
          if ("layout/activity_adm_app_0".equals(tag)) {
            return new ActivityAdmAppBindingImpl(component, view);
          }
          // The message includes the received tag, so a view carrying another layout's tag string
          // shows which one arrived.
          throw new IllegalArgumentException("The tag for activity_adm_app is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYADMIMAGE: {
          if ("layout/activity_adm_image_0".equals(tag)) {
            return new ActivityAdmImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_adm_image is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYALLFILE: {
          if ("layout/activity_all_file_0".equals(tag)) {
            return new ActivityAllFileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_all_file is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAPKLIST: {
          if ("layout/activity_apk_list_0".equals(tag)) {
            return new ActivityApkListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_apk_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDOCUMENTPREVIEW: {
          if ("layout/activity_document_preview_0".equals(tag)) {
            return new ActivityDocumentPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_document_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFILELIST: {
          if ("layout/activity_file_list_0".equals(tag)) {
            return new ActivityFileListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_file_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFORGETPASSWORD: {
          if ("layout/activity_forget_password_0".equals(tag)) {
            return new ActivityForgetPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_forget_password is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLAUNCHER: {
          if ("layout/activity_launcher_0".equals(tag)) {
            return new ActivityLauncherBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_launcher is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNEWXC: {
          if ("layout/activity_new_xc_0".equals(tag)) {
            return new ActivityNewXcBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_new_xc is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPASSWORD: {
          if ("layout/activity_password_0".equals(tag)) {
            return new ActivityPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_password is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPHOTODETAIL: {
          if ("layout/activity_photo_detail_0".equals(tag)) {
            return new ActivityPhotoDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_photo_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPHOTOLIST: {
          if ("layout/activity_photo_list_0".equals(tag)) {
            return new ActivityPhotoListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_photo_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETPASSWORD: {
          if ("layout/activity_set_password_0".equals(tag)) {
            return new ActivitySetPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_set_password is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWRITE: {
          if ("layout/activity_write_0".equals(tag)) {
            return new ActivityWriteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_write is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWRITELIST: {
          if ("layout/activity_writelist_0".equals(tag)) {
            return new ActivityWritelistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_writelist is invalid. Received: " + tag);
        }
        case  LAYOUT_ALBUMDIALOG: {
          if ("layout/album_dialog_0".equals(tag)) {
            return new AlbumDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for album_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_APKBOTTOMDIALOG: {
          if ("layout/apk_bottom_dialog_0".equals(tag)) {
            return new ApkBottomDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for apk_bottom_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGDELETEFILE: {
          if ("layout/dialog_delete_file_0".equals(tag)) {
            return new DialogDeleteFileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_delete_file is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGINPUTPASSWORD: {
          if ("layout/dialog_inputpassword_0".equals(tag)) {
            return new DialogInputpasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_inputpassword is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGRENAME: {
          if ("layout/dialog_rename_0".equals(tag)) {
            return new DialogRenameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_rename is invalid. Received: " + tag);
        }
        // The "_0" suffix is appended after the whole layout name, numeric part included, giving
        // tag strings such as "layout/fra_main_01_0".
        case  LAYOUT_FRAMAIN01: {
          if ("layout/fra_main_01_0".equals(tag)) {
            return new FraMain01BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fra_main_01 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAMAIN02: {
          if ("layout/fra_main_02_0".equals(tag)) {
            return new FraMain02BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fra_main_02 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAMAIN03: {
          if ("layout/fra_main_03_0".equals(tag)) {
            return new FraMain03BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fra_main_03 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAMAINMY: {
          if ("layout/fra_main_my_0".equals(tag)) {
            return new FraMainMyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fra_main_my is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDETITLEBARFILENAME: {
          if ("layout/include_titlebar_filename_0".equals(tag)) {
            return new IncludeTitlebarFilenameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_titlebar_filename is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAPKCARD: {
          if ("layout/item_apk_card_0".equals(tag)) {
            return new ItemApkCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_apk_card is invalid. Received: " + tag);
        }
        // For example, getDataBinder(c, v, R.layout.item_file) finds ordinal 28 and lands here.
        // With v tagged "layout/item_file_0" it returns a new ItemFileBindingImpl. With
        // "layout/item_file_simple_0" it throws, even though that string is valid for ordinal 29.
        case  LAYOUT_ITEMFILE: {
          if ("layout/item_file_0".equals(tag)) {
            return new ItemFileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_file is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFILESIMPLE: {
          if ("layout/item_file_simple_0".equals(tag)) {
            return new ItemFileSimpleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_file_simple is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHEADER: {
          if ("layout/item_header_0".equals(tag)) {
            return new ItemHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMIMAGE: {
          if ("layout/item_image_0".equals(tag)) {
            return new ItemImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_image is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMIMAGEGRID: {
          if ("layout/item_image_grid_0".equals(tag)) {
            return new ItemImageGridBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_image_grid is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTITLE: {
          if ("layout/layout_title_0".equals(tag)) {
            return new LayoutTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_title is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPWINDOWFILTER: {
          if ("layout/popupwindow_filter_0".equals(tag)) {
            return new PopupwindowFilterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for popupwindow_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPWINDOWSORT: {
          if ("layout/popupwindow_sort_0".equals(tag)) {
            return new PopupwindowSortBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for popupwindow_sort is invalid. Received: " + tag);
        }
        case  LAYOUT_RECITEMALBUM: {
          if ("layout/rec_item_album_0".equals(tag)) {
            return new RecItemAlbumBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rec_item_album is invalid. Received: " + tag);
        }
        case  LAYOUT_RECITEMWRITE: {
          if ("layout/rec_item_write_0".equals(tag)) {
            return new RecItemWriteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rec_item_write is invalid. Received: " + tag);
        }
        // This is the last case. A new layout needs a case here using the same tag string that
        // InnerLayoutIdLookup stores, or getDataBinder and getLayoutId will disagree about it.
        case  LAYOUT_RECITEMWRITEBG: {
          if ("layout/rec_item_writebg_0".equals(tag)) {
            return new RecItemWritebgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rec_item_writebg is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId has no ordinal in this class; the null result tells the caller
    // this mapper does not handle that layout.
    return null;
  }

  /**
   * Converts a root view's tag string back into its R.layout ID. It returns 0 both for a null tag
   * and for a tag not in the table, so callers cannot tell those two cases apart.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup.sKeys runs that class's static initializer. The
    // 38-entry map is therefore built on the first tag lookup, not when this class is loaded.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The value is unboxed only when it is non-null, which avoids a NullPointerException. For
    // example, "layout/item_header_0" gives R.layout.item_header, while "layout/item_header"
    // without the suffix gives 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Names a binding variable ID by looking it up in InnerBrLookup, whose table is likewise built
   * on first use.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an ID not in the table, so 6 yields "titleStr", while 7 or
    // any negative ID yields null.
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Variant for a layout whose binding spans several root views. It returns null at once for a
   * null or empty array, before any lookup.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // The same ordinal lookup as the single-view overload, so an ID outside the table skips the
    // tag check entirely.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. A null tag on a known layout throws, exactly as in
      // the single-view method.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // The result is null whether or not the tag check passes, because none of the 38 layouts has a
    // case in this overload.
    return null;
  }

  /**
   * Holds the names of the binding variable IDs 0 to 6, read only by convertBrIdToString. Its
   * initial capacity of 7 matches the seven entries.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      // ID 0 is registered under the name "_all", alongside the six named variables with IDs 1 to
      // 6.
      sKeys.put(0, "_all");
      sKeys.put(1, "file");
      sKeys.put(2, "fileName");
      // "onCLickListener" and "onClickListener" are two distinct entries with IDs 3 and 4, so each
      // spelling resolves to its own ID; renaming one here would not affect the other.
      sKeys.put(3, "onCLickListener");
      sKeys.put(4, "onClickListener");
      sKeys.put(5, "titleRight");
      sKeys.put(6, "titleStr");
    }
  }

  /**
   * Reverse table from tag string to R.layout ID, used only by getLayoutId. It is a static nested
   * holder, so it is built when it is first touched.
   */
  private static class InnerLayoutIdLookup {
    /**
     * HashMap(38) rounds its table up to 64 buckets. With the default load factor of 0.75 the
     * resize threshold is 48, so all 38 entries fit without rehashing.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(38);

    static {
      // Each key must be exactly the string compared in the matching getDataBinder case. Otherwise
      // a tag accepted there would map to 0 here, or a tag found here would be rejected there.
      sKeys.put("layout/activity_adm_app_0", R.layout.activity_adm_app);
      sKeys.put("layout/activity_adm_image_0", R.layout.activity_adm_image);
      sKeys.put("layout/activity_all_file_0", R.layout.activity_all_file);
      sKeys.put("layout/activity_apk_list_0", R.layout.activity_apk_list);
      sKeys.put("layout/activity_document_preview_0", R.layout.activity_document_preview);
      sKeys.put("layout/activity_file_list_0", R.layout.activity_file_list);
      sKeys.put("layout/activity_forget_password_0", R.layout.activity_forget_password);
      sKeys.put("layout/activity_launcher_0", R.layout.activity_launcher);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_new_xc_0", R.layout.activity_new_xc);
      sKeys.put("layout/activity_password_0", R.layout.activity_password);
      sKeys.put("layout/activity_photo_detail_0", R.layout.activity_photo_detail);
      sKeys.put("layout/activity_photo_list_0", R.layout.activity_photo_list);
      sKeys.put("layout/activity_set_password_0", R.layout.activity_set_password);
      sKeys.put("layout/activity_write_0", R.layout.activity_write);
      sKeys.put("layout/activity_writelist_0", R.layout.activity_writelist);
      sKeys.put("layout/album_dialog_0", R.layout.album_dialog);
      sKeys.put("layout/apk_bottom_dialog_0", R.layout.apk_bottom_dialog);
      sKeys.put("layout/dialog_delete_file_0", R.layout.dialog_delete_file);
      sKeys.put("layout/dialog_inputpassword_0", R.layout.dialog_inputpassword);
      sKeys.put("layout/dialog_rename_0", R.layout.dialog_rename);
      sKeys.put("layout/fra_main_01_0", R.layout.fra_main_01);
      sKeys.put("layout/fra_main_02_0", R.layout.fra_main_02);
      sKeys.put("layout/fra_main_03_0", R.layout.fra_main_03);
      sKeys.put("layout/fra_main_my_0", R.layout.fra_main_my);
      sKeys.put("layout/include_titlebar_filename_0", R.layout.include_titlebar_filename);
      sKeys.put("layout/item_apk_card_0", R.layout.item_apk_card);
      sKeys.put("layout/item_file_0", R.layout.item_file);
      sKeys.put("layout/item_file_simple_0", R.layout.item_file_simple);
      sKeys.put("layout/item_header_0", R.layout.item_header);
      sKeys.put("layout/item_image_0", R.layout.item_image);
      sKeys.put("layout/item_image_grid_0", R.layout.item_image_grid);
      sKeys.put("layout/layout_title_0", R.layout.layout_title);
      sKeys.put("layout/popupwindow_filter_0", R.layout.popupwindow_filter);
      sKeys.put("layout/popupwindow_sort_0", R.layout.popupwindow_sort);
      sKeys.put("layout/rec_item_album_0", R.layout.rec_item_album);
      sKeys.put("layout/rec_item_write_0", R.layout.rec_item_write);
      // This is the 38th entry, matching the highest ordinal, LAYOUT_RECITEMWRITEBG. A new layout
      // needs an entry here as well as in the ordinal table and the switch.
      sKeys.put("layout/rec_item_writebg_0", R.layout.rec_item_writebg);
    }
  }
}
