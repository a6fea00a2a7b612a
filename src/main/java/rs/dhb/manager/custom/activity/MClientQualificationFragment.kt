/*
 * Shows a customer's qualification list. onCreateView sets up the list and starts a
 * ClientManager/getClientQualification post, and networkSuccess parses the reply into the adapter.
 * The fragment itself is the network callback and matches replies by REQUEST_LIST. The client id
 * comes only from the arguments set by newInstance.
 */
package rs.dhb.manager.custom.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.rs.push.R
import com.rs.dhb.base.activity.DHBFragment
import com.rs.dhb.base.app.AppUtils
import com.rs.dhb.config.C
import com.rs.dhb.tools.net.ZenviDexNet
import com.zenvidex.dhbplugin.json.JsonUtil
import network.NetworkCallback
import org.json.JSONObject
import rs.dhb.manager.adapter.ClientQualificationAdapter
import rs.dhb.manager.home.model.ClientQualification

/**
 * 客户资质: 客户的各项资质证件(名称、证号、有效期、是否控制下单).
 */
class MClientQualificationFragment : DHBFragment(), NetworkCallback {

    private val adapter = ClientQualificationAdapter()
    private var emptyTv: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fgm_m_client_qualification, container, false)
        view.findViewById<RecyclerView>(R.id.qualificationList).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@MClientQualificationFragment.adapter
        }
        emptyTv = view.findViewById(R.id.qualificationEmpty)
        emptyTv?.text = "暂无资质信息"
        // Runs each time the view is created, so coming back to the fragment reloads the list.
        loadQualifications()
        return view
    }

    private fun loadQualifications() {
        val params = HashMap<String, Any?>()
        params["skey"] = AppUtils.extraStringTwo
        // A missing argument sends a null client_id.
        params["client_id"] = arguments?.getString(ARG_CLIENT_ID)
        val body = HashMap<String, Any>()
        body["c"] = "ClientManager"
        body["a"] = "getClientQualification"
        body["val"] = params
        ZenviDexNet.doPostWithHandleError(requireContext(), this, C.BaseUrl, REQUEST_LIST, body)
    }

    override fun networkSuccess(requestCode: Int, result: Any?) {
        // Replies for any other request code are ignored.
        if (requestCode != REQUEST_LIST) return
        val list: List<ClientQualification> = try {
            // A reply without a data array is parsed as [].
            val data = JSONObject(result.toString()).optJSONArray("data")?.toString() ?: "[]"
            JsonUtil.fromJson(data, object : TypeToken<List<ClientQualification>>() {}.type) as List<ClientQualification>?
                ?: emptyList()
        } catch (e: Exception) {
            e.printStackTrace()
            // Bad JSON or a failed conversion is treated as no data, so the empty text shows
            // instead of an error.
            emptyList()
        }
        // Example: data [] gives an empty list, so the list is cleared and the empty text becomes
        // visible.
        adapter.setNewData(list.toMutableList())
        emptyTv?.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
    }

    companion object {
        private const val ARG_CLIENT_ID = "client_id"
        private const val REQUEST_LIST = 1101

        @JvmStatic
        fun newInstance(clientId: String?): MClientQualificationFragment {
            return MClientQualificationFragment().apply {
                // The id travels in the arguments so it survives the system recreating the
                // fragment.
                arguments = Bundle().apply { putString(ARG_CLIENT_ID, clientId) }
            }
        }
    }
}
