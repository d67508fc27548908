/*
 * Shows a modal popup list of search engines, each drawn with its name and a leading icon, and
 * reports the tapped engine to the caller. The engine list is read once per show and drives the
 * row text, the row icons and the click mapping, so all three share the same positions.
 */
package net.pridetia.floating.presentation.menu

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import net.pridetia.floating.R
import net.pridetia.floating.data.usecase.SearchEngineManager
import net.pridetia.floating.domain.entity.SearchEngineEntity
import net.pridetia.floating.utils.ViewMeasure

class SearchEngineMenu(private val context: Context, private val useCase: SearchEngineManager) {
    private val popupWindow = ListPopupWindow(context);


    fun dismiss() {
        popupWindow.dismiss();
    }

    fun show(anchorView: View, listener: (SearchEngineEntity) -> Unit) {
        // Read once so that names, icons and click lookups all index the same list.
        val lists = useCase.engineList;
        val items = lists.map { it.name };
        val adapter = object : ArrayAdapter<String>(context, R.layout.list_popup_window, items) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getView(position, convertView, parent) as TextView
                // The icon is passed as a resource id for the start drawable; the other sides get
                // 0, meaning no drawable.
                view.setCompoundDrawablesWithIntrinsicBounds(lists[position].icon, 0, 0, 0);
                return view;
            }
        };

        // Modal, so touches outside dismiss the popup instead of reaching views behind it.
        popupWindow.setModal(true);
        popupWindow.setAnchorView(anchorView);
        // set dropdown menu content width
        popupWindow.setContentWidth(ViewMeasure.measureContentWidth(context, adapter) + app.DensityUtils.dp2px(20F));
        popupWindow.setAdapter(adapter);
        // i maps back to the engine at the same position in lists.
        popupWindow.setOnItemClickListener { adapterView: AdapterView<*>?, view: View?, i: Int, l: Long ->
            listener(lists[i])
            dismiss();
        }
        popupWindow.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.base_bg)));
        popupWindow.show();
    }
}
