package com.peldevel.rubyreceptionists.sections.status

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.Analytics
import app.status.StatusViewModel
import app.status.home.ShortcutAdapter
import com.peldevel.rubyreceptionists.MainActivity
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.customcontrols.RubyButton
import com.peldevel.rubyreceptionists.models.models.responsemodels.Status

/**
 * Fragment for showing the shortcuts the user has available to them
 * Extends Fragment() to inherit methods.
 * Implements ShortcutAdapter.ShortcutListener to receive events.
 */
class ShortcutFragment : Fragment(), ShortcutAdapter.ShortcutListener {

	/**
	 * Scoped to this fragment, so it is dropped together with the fragment.
	 */
	private lateinit var viewModel : StatusViewModel
	private var adapter : ShortcutAdapter? = null
	private var statuses : List<Status>? = null

	/**
	 * Function to populate the list with the pending information from the
	 * view model.
	 */
	private fun populateList() {
		
		// Takes the LiveData's current value once without observing it, so later changes are not
		// shown until populateList runs again. A null value counts as empty.
		statuses = viewModel.statusTemplates.value
		requireView().findViewById<RubyButton>(R.id.addStatusShortcutButton).setButtonText("Add Status Shortcut")
		
		// Null or empty shows only the empty state, including its add button; otherwise the list
		// and the create-shortcut row are shown.
		if (statuses.isNullOrEmpty()) {
			requireView().findViewById<RelativeLayout>(R.id.emptyState).visibility = View.VISIBLE
			requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
			requireView().findViewById<LinearLayout>(R.id.createShortcutButton).visibility = View.GONE
		} else {
			requireView().findViewById<RelativeLayout>(R.id.emptyState).visibility = View.GONE
			requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
			requireView().findViewById<LinearLayout>(R.id.createShortcutButton).visibility = View.VISIBLE
		}

		requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)

		// A new adapter is built on every call; null becomes an empty list, so click positions
		// always index the same list held in statuses.
		adapter = ShortcutAdapter(statuses ?: listOf(), false)
		adapter!!.setShortcutListener(this)
		requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
	}

	/**
	 * Click event listener that handles the event for when a shortcut is clicked.
	 * Opens the status details screen to edit that shortcut.
	 * 
	 * @param position: position in the statuses list that we will get the status from
	 */
	override fun onItemClick(position: Int) {

		if (statuses != null) {
			// The position comes from the adapter built on statuses, so it stays in range while
			// statuses is unchanged.
			val status = statuses!![position]
		
			val edittingShortcut = StatusDetailsFragment.newInstance( StatusDetailsFragment.StatusType.EditShortcut, status.id, MainActivity.MainPage.STATUS_PAGE)
			// Back-stacked so that pressing back returns to this list.
			fragmentManager?.beginTransaction()?.replace(R.id.main_activity_content, edittingShortcut, null)
					?.addToBackStack(null)?.commit()
		}
	}

	/**
	 * Empty callback.
	 */
	override fun onSaveClick(position: Int) {}
	
	/**
	 * Empty callback.
	 */
	override fun onDropdownClick() {}

	/**
	 * Companion function returns a new instance of this fragment
	 */
	companion object {
		fun newInstance() = ShortcutFragment().apply {
			arguments = Bundle()
		}
	}

	/**
	 * onCreate method which initializes the view model
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		viewModel = ViewModelProviders.of(this).get(StatusViewModel::class.java)
	}

	/**
	 * onCreateView function that inflates the view and sets the screen title
	 */
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		super.onCreateView(inflater, container, savedInstanceState)
		Analytics.trackScreen("Shortcut List")
		(activity as MainActivity).setScreenTitle("View Shortcuts")
		return inflater.inflate(R.layout.shortcuts_fragment, container, false)
	}

	/**
	 * onViewCreated function that sets all of the initial values of the
	 * views and sets up the listeners needed for event handling.
	 */
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Must follow view creation, since populateList reads every widget through requireView.
		populateList()

		// Both create buttons open the same screen with a null id, which marks a new shortcut.
		requireView().findViewById<LinearLayout>(R.id.createShortcutButton).setOnClickListener {
			val shortcutFragment = StatusDetailsFragment.newInstance( StatusDetailsFragment.StatusType.CreateShortcut, null, MainActivity.MainPage.STATUS_PAGE)
			fragmentManager?.beginTransaction()?.replace(R.id.main_activity_content, shortcutFragment, null)
				?.addToBackStack(null)?.commit()
		}
		
		requireView().findViewById<RubyButton>(R.id.addStatusShortcutButton).setOnClickListener {
			val shortcutFragment = StatusDetailsFragment.newInstance( StatusDetailsFragment.StatusType.CreateShortcut, null, MainActivity.MainPage.STATUS_PAGE)
			fragmentManager?.beginTransaction()?.replace(R.id.main_activity_content, shortcutFragment, null)
					?.addToBackStack(null)?.commit()
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}
}
