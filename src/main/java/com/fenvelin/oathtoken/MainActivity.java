/*
 * Hosts the main screen, driven by a drawer: page items swap a fragment into content_frame, and
 * the other items launch enrollment, about or PIN screens. onCreate opens the authenticators page,
 * ties a MainActivityViewModel to the lifecycle and observes its authentication events,
 * confirmation results and errors. It also attaches this activity to the app's location tracker.
 * The authenticators and requests fragments are created lazily and reused, so results and location
 * updates reach the instance being shown; the history page is new each time. onActivityResult and
 * onRequestPermissionsResult send location outcomes to the tracker and refresh pages after other
 * screens return.
 */
package com.fenvelin.oathtoken;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import java.lang.ref.WeakReference;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.fenvelin.oathtoken.viewmodel.MainActivityViewModel;
import com.google.android.material.navigation.NavigationView;
import com.netiq.oathtoken.R;

import unnamed.AuthBaseActivity;
import unnamed.AuthRequestsHandler;
import unnamed.AuthenticatorListFragment;
import unnamed.ConfirmationsFragment;
import unnamed.HistoryFragment;
import unnamed.LocationPresenter;
import unnamed.WaitForPageFragment;

/** The main screen: a drawer of pages and actions; the authenticators page first. */
public class MainActivity extends AuthBaseActivity implements LocationPresenter {
	public DrawerLayout drawerLayout;
	public View headerView;
	public NavigationView navigationView;
	public AuthenticatorListFragment authenticatorsFragment;
	public ConfirmationsFragment authRequestsFragment;
	public String authenticatorId;
	public WeakReference<WaitForPageFragment> waitFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		drawerLayout = findViewById(R.id.drawer_layout);
		headerView = findViewById(R.id.header);
		navigationView = findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this::onNavigationItemSelected);
		// The drawer item is checked when the page is shown, so the highlighted item matches the
		// first page.
		openPage(navigationView.getMenu().findItem(R.id.action_goto_authenticators), getAuthenticatorsFragment());
		// pending requests are polled while the screen is resumed and open the requests page
		MainActivityViewModel vm = new ViewModelProvider(this).get(MainActivityViewModel.class);
		getLifecycle().addObserver(vm);
		vm.authenticationEvents.observe(this, new AuthRequestsHandler(this));
		// the server's outcome of a sent answer, or the SDK's error, ends the wait page
		vm.confirmationResults.observe(this, result -> showResult(result.message));
		vm.confirmationErrors.observe(this, error -> showResult(error.message));
		MyApp.instance.getLocationTracker().attach(this);
	}

	/**
	 * Creates one requests fragment and keeps it, so onLocationUpdated and the return from request
	 * code 106 act on the same instance.
	 */
	public ConfirmationsFragment getAuthRequestsFragment() {
		if (authRequestsFragment == null) {
			authRequestsFragment = new ConfirmationsFragment();
		}
		return authRequestsFragment;
	}

	public AuthenticatorListFragment getAuthenticatorsFragment() {
		if (authenticatorsFragment == null) {
			authenticatorsFragment = new AuthenticatorListFragment();
		}
		return authenticatorsFragment;
	}

	/**
	 * Page items go through openPage; the other items start another activity or the PIN flow and
	 * leave the checked item unchanged. An unknown id only closes the drawer. Returns true for
	 * every id.
	 */
	public boolean onNavigationItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_goto_authenticators) {
			openPage(item, getAuthenticatorsFragment());
		} else if (id == R.id.action_goto_auth_requests) {
			openPage(item, getAuthRequestsFragment());
		} else if (id == R.id.action_goto_history) {
			openPage(item, new HistoryFragment());
		} else if (id == R.id.action_enroll_qr) {
			launchIntent(false, new Intent(this, EnrollActivity.class), 0);
		} else if (id == R.id.action_enroll_login) {
			launchIntent(false, new Intent(this, LoginActivity.class), 0);
		} else if (id == R.id.action_about) {
			launchIntent(false, new Intent(this, AboutActivity.class), 0);
		} else if (id == R.id.action_change_pin) {
			startPinManage(true, false, true);
		}
		// For page items openPage has already closed the drawer; for launch items this is the only
		// close.
		drawerLayout.closeDrawers();
		return true;
	}

	/** Marks the page's drawer item, shows the page and closes the drawer. */
	public void openPage(MenuItem item, Fragment page) {
		item.setChecked(true);
		showFragment(page);
		drawerLayout.closeDrawers();
	}

	public void showFragment(Fragment page) {
		// replace drops whatever page is in content_frame, and the transaction is not added to the
		// back stack, so Back does not return to the previous page.
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, page).commit();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 104 passes the outcome of the location settings prompt to the tracker: OK
		// resumes updates, and any other result falls back to the tracker's default.
		if (requestCode == 104) {
			// the location settings were resolved, or not
			if (resultCode == RESULT_OK) {
				MyApp.instance.getLocationTracker().requestLocationUpdates();
			} else {
				MyApp.instance.getLocationTracker().fallBackToDefault();
			}
			return;
		}
		if (requestCode == 106) {
			// back from the result of an answered request
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
			headerView.setVisibility(View.VISIBLE);
			openPage(navigationView.getMenu().findItem(R.id.action_goto_auth_requests), getAuthRequestsFragment());
			return;
		}
		// an authenticator was added or removed
		if (resultCode == RESULT_OK && authenticatorsFragment != null && authenticatorsFragment.isAdded()) {
			authenticatorsFragment.refreshContent();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 103) {
			// An empty grant array is treated like a denial and falls back to the default.
			if (grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
				MyApp.instance.getLocationTracker().requestLocationUpdates();
			} else {
				MyApp.instance.getLocationTracker().fallBackToDefault();
			}
		}
	}

	/** A location fix came or went: the requests page enables its answers again. */
	@Override
	public void onLocationUpdated() {
		// Skipped while the requests page has never been created or is not attached.
		if (authRequestsFragment != null && authRequestsFragment.isAdded()) {
			authRequestsFragment.updateAdapterState();
		}
	}

	@Override
	public void setWaiting(Boolean waiting) {
	}

	@Override
	public void onLaunchSelf(Intent intent) {
	}
}
