/*
 * Wraps the view tree inflated from R.layout.ssl_certificate, whose root is a ScrollView, and
 * keeps a typed reference to every required child so callers need no findViewById calls. Callers
 * either use one of the two inflate overloads, which both end in bind, or call bind directly on a
 * tree they already have. bind looks up each child id in a fixed order and stops at the first one
 * not found, throwing a NullPointerException that carries that id's resource name. All references
 * are final and set once in the private constructor, so a binding always describes the tree it was
 * built from.
 */
package com.android.valnevio.browsersdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.valnevio.browsersdk.R;

/**
 * Every public field is final and non-null once bind returns, and the constructor is private, so
 * instances come only from bind and are never partly filled.
 */
public final class SslCertificateBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot to satisfy ViewBinding; it is the ScrollView that
   * holds every view below.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Container found under the body id; most fields that follow come in value and header pairs,
   * such as byCommon with byCommonHeader.
   */
  @NonNull
  public final LinearLayout body;

  @NonNull
  public final TextView byCommon;

  @NonNull
  public final TextView byCommonHeader;

  @NonNull
  public final TextView byOrg;

  @NonNull
  public final TextView byOrgHeader;

  @NonNull
  public final TextView byOrgUnit;

  @NonNull
  public final TextView byOrgUnitHeader;

  @NonNull
  public final TextView expiresOn;

  @NonNull
  public final TextView expiresOnHeader;

  /**
   * Single text view under the fingerprints id, separate from the sha1 and sha256 value and header
   * pairs that follow.
   */
  @NonNull
  public final TextView fingerprints;

  @NonNull
  public final TextView issuedByHeader;

  @NonNull
  public final TextView issuedOn;

  @NonNull
  public final TextView issuedOnHeader;

  @NonNull
  public final TextView issuedToHeader;

  /**
   * Layout found under the placeholder id; nothing in this class adds children to it or sets its
   * content.
   */
  @NonNull
  public final LinearLayout placeholder;

  @NonNull
  public final TextView serialNumber;

  @NonNull
  public final TextView serialNumberHeader;

  @NonNull
  public final TextView sha1Fingerprint;

  @NonNull
  public final TextView sha1FingerprintHeader;

  @NonNull
  public final TextView sha256Fingerprint;

  @NonNull
  public final TextView sha256FingerprintHeader;

  /**
   * Typed ImageView, so a view of another type under title_separator would throw
   * ClassCastException at its assignment in bind.
   */
  @NonNull
  public final ImageView titleSeparator;

  @NonNull
  public final TextView toCommon;

  @NonNull
  public final TextView toCommonHeader;

  @NonNull
  public final TextView toOrg;

  @NonNull
  public final TextView toOrgHeader;

  @NonNull
  public final TextView toOrgUnit;

  @NonNull
  public final TextView toOrgUnitHeader;

  @NonNull
  public final TextView validityHeader;

  /**
   * Only bind calls this, passing views in field order; because most parameters share the TextView
   * type, swapping two arguments would still compile but bind the wrong views.
   */
  private SslCertificateBinding(@NonNull ScrollView rootView, @NonNull LinearLayout body,
      @NonNull TextView byCommon, @NonNull TextView byCommonHeader, @NonNull TextView byOrg,
      @NonNull TextView byOrgHeader, @NonNull TextView byOrgUnit,
      @NonNull TextView byOrgUnitHeader, @NonNull TextView expiresOn,
      @NonNull TextView expiresOnHeader, @NonNull TextView fingerprints,
      @NonNull TextView issuedByHeader, @NonNull TextView issuedOn,
      @NonNull TextView issuedOnHeader, @NonNull TextView issuedToHeader,
      @NonNull LinearLayout placeholder, @NonNull TextView serialNumber,
      @NonNull TextView serialNumberHeader, @NonNull TextView sha1Fingerprint,
      @NonNull TextView sha1FingerprintHeader, @NonNull TextView sha256Fingerprint,
      @NonNull TextView sha256FingerprintHeader, @NonNull ImageView titleSeparator,
      @NonNull TextView toCommon, @NonNull TextView toCommonHeader, @NonNull TextView toOrg,
      @NonNull TextView toOrgHeader, @NonNull TextView toOrgUnit,
      @NonNull TextView toOrgUnitHeader, @NonNull TextView validityHeader) {
    this.rootView = rootView;
    this.body = body;
    this.byCommon = byCommon;
    this.byCommonHeader = byCommonHeader;
    this.byOrg = byOrg;
    this.byOrgHeader = byOrgHeader;
    this.byOrgUnit = byOrgUnit;
    this.byOrgUnitHeader = byOrgUnitHeader;
    this.expiresOn = expiresOn;
    this.expiresOnHeader = expiresOnHeader;
    this.fingerprints = fingerprints;
    this.issuedByHeader = issuedByHeader;
    this.issuedOn = issuedOn;
    this.issuedOnHeader = issuedOnHeader;
    this.issuedToHeader = issuedToHeader;
    this.placeholder = placeholder;
    this.serialNumber = serialNumber;
    this.serialNumberHeader = serialNumberHeader;
    this.sha1Fingerprint = sha1Fingerprint;
    this.sha1FingerprintHeader = sha1FingerprintHeader;
    this.sha256Fingerprint = sha256Fingerprint;
    this.sha256FingerprintHeader = sha256FingerprintHeader;
    this.titleSeparator = titleSeparator;
    this.toCommon = toCommon;
    this.toCommonHeader = toCommonHeader;
    this.toOrg = toOrg;
    this.toOrgHeader = toOrgHeader;
    this.toOrgUnit = toOrgUnit;
    this.toOrgUnitHeader = toOrgUnitHeader;
    this.validityHeader = validityHeader;
  }

  /**
   * Returns the ScrollView root, narrowing the ViewBinding return type so callers need no cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached; the caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static SslCertificateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false as attachToRoot even when attaching, so parent only supplies layout params, then
   * adds the root itself when attachToParent is true; parent must be non-null in that case, since
   * addView is called on it.
   */
  @NonNull
  public static SslCertificateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ssl_certificate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Validation happens in bind, so a layout missing any required id fails right here after
    // inflation.
    return bind(root);
  }

  /**
   * Binds an existing tree: each child id is looked up in turn, and the first miss leaves the
   * labeled block for the error path below. Example: if by_common exists but by_common_header does
   * not, id holds R.id.by_common_header when the block is left, and the message names that id.
   */
  @NonNull
  public static SslCertificateBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the error.
    int id;
    // The labeled block gives one shared exit for every missing view; falling off its end cannot
    // happen because its last statement returns.
    missingId: {
      id = R.id.body;
      // findChildViewById searches beneath rootView rather than rootView itself and returns null
      // when the id is absent.
      LinearLayout body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.by_common;
      TextView byCommon = ViewBindings.findChildViewById(rootView, id);
      if (byCommon == null) {
        break missingId;
      }

      id = R.id.by_common_header;
      TextView byCommonHeader = ViewBindings.findChildViewById(rootView, id);
      if (byCommonHeader == null) {
        break missingId;
      }

      id = R.id.by_org;
      TextView byOrg = ViewBindings.findChildViewById(rootView, id);
      if (byOrg == null) {
        break missingId;
      }

      id = R.id.by_org_header;
      TextView byOrgHeader = ViewBindings.findChildViewById(rootView, id);
      if (byOrgHeader == null) {
        break missingId;
      }

      id = R.id.by_org_unit;
      TextView byOrgUnit = ViewBindings.findChildViewById(rootView, id);
      if (byOrgUnit == null) {
        break missingId;
      }

      id = R.id.by_org_unit_header;
      TextView byOrgUnitHeader = ViewBindings.findChildViewById(rootView, id);
      if (byOrgUnitHeader == null) {
        break missingId;
      }

      id = R.id.expires_on;
      TextView expiresOn = ViewBindings.findChildViewById(rootView, id);
      if (expiresOn == null) {
        break missingId;
      }

      id = R.id.expires_on_header;
      TextView expiresOnHeader = ViewBindings.findChildViewById(rootView, id);
      if (expiresOnHeader == null) {
        break missingId;
      }

      id = R.id.fingerprints;
      TextView fingerprints = ViewBindings.findChildViewById(rootView, id);
      if (fingerprints == null) {
        break missingId;
      }

      id = R.id.issued_by_header;
      TextView issuedByHeader = ViewBindings.findChildViewById(rootView, id);
      if (issuedByHeader == null) {
        break missingId;
      }

      id = R.id.issued_on;
      TextView issuedOn = ViewBindings.findChildViewById(rootView, id);
      if (issuedOn == null) {
        break missingId;
      }

      id = R.id.issued_on_header;
      TextView issuedOnHeader = ViewBindings.findChildViewById(rootView, id);
      if (issuedOnHeader == null) {
        break missingId;
      }

      id = R.id.issued_to_header;
      TextView issuedToHeader = ViewBindings.findChildViewById(rootView, id);
      if (issuedToHeader == null) {
        break missingId;
      }

      id = R.id.placeholder;
      LinearLayout placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.serial_number;
      TextView serialNumber = ViewBindings.findChildViewById(rootView, id);
      if (serialNumber == null) {
        break missingId;
      }

      id = R.id.serial_number_header;
      TextView serialNumberHeader = ViewBindings.findChildViewById(rootView, id);
      if (serialNumberHeader == null) {
        break missingId;
      }

      id = R.id.sha1_fingerprint;
      TextView sha1Fingerprint = ViewBindings.findChildViewById(rootView, id);
      if (sha1Fingerprint == null) {
        break missingId;
      }

      id = R.id.sha1_fingerprint_header;
      TextView sha1FingerprintHeader = ViewBindings.findChildViewById(rootView, id);
      if (sha1FingerprintHeader == null) {
        break missingId;
      }

      id = R.id.sha256_fingerprint;
      TextView sha256Fingerprint = ViewBindings.findChildViewById(rootView, id);
      if (sha256Fingerprint == null) {
        break missingId;
      }

      id = R.id.sha256_fingerprint_header;
      TextView sha256FingerprintHeader = ViewBindings.findChildViewById(rootView, id);
      if (sha256FingerprintHeader == null) {
        break missingId;
      }

      id = R.id.title_separator;
      ImageView titleSeparator = ViewBindings.findChildViewById(rootView, id);
      if (titleSeparator == null) {
        break missingId;
      }

      id = R.id.to_common;
      TextView toCommon = ViewBindings.findChildViewById(rootView, id);
      if (toCommon == null) {
        break missingId;
      }

      id = R.id.to_common_header;
      TextView toCommonHeader = ViewBindings.findChildViewById(rootView, id);
      if (toCommonHeader == null) {
        break missingId;
      }

      id = R.id.to_org;
      TextView toOrg = ViewBindings.findChildViewById(rootView, id);
      if (toOrg == null) {
        break missingId;
      }

      id = R.id.to_org_header;
      TextView toOrgHeader = ViewBindings.findChildViewById(rootView, id);
      if (toOrgHeader == null) {
        break missingId;
      }

      id = R.id.to_org_unit;
      TextView toOrgUnit = ViewBindings.findChildViewById(rootView, id);
      if (toOrgUnit == null) {
        break missingId;
      }

      id = R.id.to_org_unit_header;
      TextView toOrgUnitHeader = ViewBindings.findChildViewById(rootView, id);
      if (toOrgUnitHeader == null) {
        break missingId;
      }

      id = R.id.validity_header;
      TextView validityHeader = ViewBindings.findChildViewById(rootView, id);
      if (validityHeader == null) {
        break missingId;
      }

      // The root is cast to ScrollView here; a tree whose root is another type passes every lookup
      // and then throws ClassCastException.
      return new SslCertificateBinding((ScrollView) rootView, body, byCommon, byCommonHeader,
          byOrg, byOrgHeader, byOrgUnit, byOrgUnitHeader, expiresOn, expiresOnHeader, fingerprints,
          issuedByHeader, issuedOn, issuedOnHeader, issuedToHeader, placeholder, serialNumber,
          serialNumberHeader, sha1Fingerprint, sha1FingerprintHeader, sha256Fingerprint,
          sha256FingerprintHeader, titleSeparator, toCommon, toCommonHeader, toOrg, toOrgHeader,
          toOrgUnit, toOrgUnitHeader, validityHeader);
    }
    // Reached only through a break, so id names the first view not found; getResourceName turns it
    // into a readable package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing hard instead of returning null means callers never hold a binding with an unset
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
