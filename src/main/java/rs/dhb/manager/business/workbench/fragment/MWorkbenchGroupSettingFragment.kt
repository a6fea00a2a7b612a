/*
 * Shows and edits the workbench groups held by the hosting settings activity, reading that
 * activity's list on each access rather than keeping a copy. Tapping the add row appends an
 * unnamed group with a new id and tells the draggable adapter about the inserted row. The adapter
 * is rebound to the list when the view is created and whenever the fragment is shown again. Views
 * are looked up lazily on first use of binding, so this must happen only after onCreateView has
 * returned a view.
 */
package rs.dhb.manager.business.workbench.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hjq.shape.layout.ShapeLinearLayout
import com.hjq.shape.layout.ShapeRecyclerView
import com.rs.push.R
import com.rs.dhb.base.activity.DHBFragment
import com.rs.dhb.tools.okhttp.response.WorkbenchGroupItem
import prefs.ToastUtils
import rs.dhb.manager.business.workbench.activity.MWorkbenchSettingActivity
import rs.dhb.manager.business.workbench.adapter.GroupDraggableAdapter

class MWorkbenchGroupSettingFragment : DHBFragment() {
    private val adapter = GroupDraggableAdapter()

    private val bindingLazy = lazy { BindingViews() }

    private val binding: BindingViews
        get() {
            return bindingLazy.value
        }

    /**
     * The cast throws if the fragment sits in any other activity.
     */
    private val groupList: MutableList<WorkbenchGroupItem>
        get() = (requireActivity() as MWorkbenchSettingActivity).getGroupList()

    // Smallest positive integer not yet used as a group id
    private fun generateNextId(groups: List<WorkbenchGroupItem>): String {
        // Null or non-numeric ids are skipped, so for ids "1", "2", "x" and "4" the result is "3".
        val existingIds = groups.mapNotNull { it.id?.toIntOrNull() }.toSet()
        var nextId = 1
        while (existingIds.contains(nextId)) {
            nextId++
        }
        return nextId.toString()
    }


    fun addGroup(mGroupList: MutableList<WorkbenchGroupItem>, name: String) {
        val newId = generateNextId(mGroupList)
        val newGroup = WorkbenchGroupItem(
            newId,
            name,
            mutableListOf()
        )
        mGroupList.add(newGroup)
    }

    private fun onAddGroupClicked(view: View) {
        // At ten or more groups a toast is shown and nothing is added.
        if (groupList.size >= 10) {
            ToastUtils.showToast(requireContext(), getString(R.string.max_groups_limit))
            return
        }
        addGroup(groupList, "")
        // addGroup appends, so with four groups after the add the new row is at position 3.
        adapter.notifyItemInserted(groupList.size - 1)
    }

    fun refreshAdapter() {
        adapter.setNewData(groupList)
    }

    /**
     * The lazy keeps these first lookups, so they stay tied to the first view created.
     */
    private inner class BindingViews {
        private val recycler: ShapeRecyclerView = view!!.findViewById(R.id.recycler)
        private val addGroupLayout: ShapeLinearLayout = view!!.findViewById(R.id.llAddGroup)

        fun getRecycler(): ShapeRecyclerView {
            return recycler
        }

        fun getAddGroupLayout(): ShapeLinearLayout {
            return addGroupLayout
        }


    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val root = inflater.inflate(R.layout.fgm_workbench_group_setting, container, false)
        return root
    }


    /**
     * Hiding or showing does not recreate the view, so the list is rebound here to pick up changes
     * made in the activity.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refreshAdapter()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.getAddGroupLayout().setOnClickListener { onAddGroupClicked(it) }
        val recycler = binding.getRecycler()
        adapter.enableDrag(recycler, R.id.ivDrag)
        recycler.adapter = adapter
        // 刷新适配器
        refreshAdapter()
    }


}
