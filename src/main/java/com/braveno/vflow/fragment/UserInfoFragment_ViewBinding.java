/*
 * Binds the form fragment's view fields to the views of its inflated layout, and clears them
 * again. The constructor looks up each view id in the source view and assigns it to the matching
 * fragment field with the expected type, failing with an error that names the field when a view is
 * missing or of the wrong type. unbind sets every one of these fields to null and may run only
 * once per binding.
 */
package com.braveno.vflow.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braveno.vflow.R;
import com.braveno.vflow.view.NormalItemView;

public class UserInfoFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which marks the binding as cleared.
   */
  private UserInfoFragment target;

  public UserInfoFragment_ViewBinding(UserInfoFragment target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when this id is absent from the layout
    // or holds another view type.
    target.mLayoutInfoOne = Utils.findRequiredViewAsType(source, R.id.layout_info_one, "field 'mLayoutInfoOne'", ScrollView.class);
    target.mLayoutInfoTwo = Utils.findRequiredViewAsType(source, R.id.layout_info_two, "field 'mLayoutInfoTwo'", ScrollView.class);
    target.mLayoutSchool = Utils.findRequiredViewAsType(source, R.id.layout_school, "field 'mLayoutSchool'", NormalItemView.class);
    target.mLayoutEducation = Utils.findRequiredViewAsType(source, R.id.layout_education, "field 'mLayoutEducation'", NormalItemView.class);
    target.mLayoutHomeAddress = Utils.findRequiredViewAsType(source, R.id.layout_home_address, "field 'mLayoutHomeAddress'", NormalItemView.class);
    target.mEtHomeAddress = Utils.findRequiredViewAsType(source, R.id.et_home_address, "field 'mEtHomeAddress'", EditText.class);
    target.mLayoutJob = Utils.findRequiredViewAsType(source, R.id.layout_job, "field 'mLayoutJob'", NormalItemView.class);
    target.mLayoutCompany = Utils.findRequiredViewAsType(source, R.id.layout_company, "field 'mLayoutCompany'", NormalItemView.class);
    target.mLayoutWorkAddress = Utils.findRequiredViewAsType(source, R.id.layout_work_address, "field 'mLayoutWorkAddress'", NormalItemView.class);
    target.mEtWorkAddress = Utils.findRequiredViewAsType(source, R.id.et_work_address, "field 'mEtWorkAddress'", EditText.class);
    target.mLayoutMarry = Utils.findRequiredViewAsType(source, R.id.layout_marry, "field 'mLayoutMarry'", NormalItemView.class);
    target.mLayoutMail = Utils.findRequiredViewAsType(source, R.id.layout_mail, "field 'mLayoutMail'", NormalItemView.class);
    target.mLayoutLinkOne = Utils.findRequiredViewAsType(source, R.id.layout_link_one, "field 'mLayoutLinkOne'", NormalItemView.class);
    target.mLayoutNameOne = Utils.findRequiredViewAsType(source, R.id.layout_name_one, "field 'mLayoutNameOne'", NormalItemView.class);
    target.mLayoutPhoneOne = Utils.findRequiredViewAsType(source, R.id.layout_phone_one, "field 'mLayoutPhoneOne'", NormalItemView.class);
    target.mLayoutLinkTwo = Utils.findRequiredViewAsType(source, R.id.layout_link_two, "field 'mLayoutLinkTwo'", NormalItemView.class);
    target.mLayoutNameTwo = Utils.findRequiredViewAsType(source, R.id.layout_name_two, "field 'mLayoutNameTwo'", NormalItemView.class);
    target.mLayoutPhoneTwo = Utils.findRequiredViewAsType(source, R.id.layout_phone_two, "field 'mLayoutPhoneTwo'", NormalItemView.class);
  }

  @Override
  public void unbind() {
    UserInfoFragment target = this.target;
    // A second unbind on the same binding throws here, because target was set to null by the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment holds no references to the destroyed views; fragment code that reads
    // these fields afterwards gets null, as renew guards against with its getView() check.
    target.mLayoutInfoOne = null;
    target.mLayoutInfoTwo = null;
    target.mLayoutSchool = null;
    target.mLayoutEducation = null;
    target.mLayoutHomeAddress = null;
    target.mEtHomeAddress = null;
    target.mLayoutJob = null;
    target.mLayoutCompany = null;
    target.mLayoutWorkAddress = null;
    target.mEtWorkAddress = null;
    target.mLayoutMarry = null;
    target.mLayoutMail = null;
    target.mLayoutLinkOne = null;
    target.mLayoutNameOne = null;
    target.mLayoutPhoneOne = null;
    target.mLayoutLinkTwo = null;
    target.mLayoutNameTwo = null;
    target.mLayoutPhoneTwo = null;
  }
}
