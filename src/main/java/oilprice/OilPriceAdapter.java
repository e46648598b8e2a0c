/*
 * Supplies the rows of a ListView from a list of city fuel prices. Each row shows a city and four
 * price strings. A view is inflated only when no recycled view is passed in. The inflated view's
 * ViewHolder is stored in its tag, so later calls reuse the cached TextViews instead of looking
 * them up again.
 */
package oilprice;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cj.mobile.R;

import java.util.List;

public class OilPriceAdapter extends BaseAdapter {
    public List<OilPriceItem> items;

    public OilPriceAdapter(List<OilPriceItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list gives an empty list rather than an exception.
        return (items==null)?0:items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Recycled views already carry their ViewHolder in the tag, set when they were first
        // inflated.
        if(convertView==null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cj_item_oil_price,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Every bind overwrites all five fields, so no text from a recycled row's earlier item
        // remains.
        holder.cityView.setText(items.get(position).city);
        holder.price92View.setText(items.get(position).price92);
        holder.price95View.setText(items.get(position).price95);
        holder.price98View.setText(items.get(position).price98);
        holder.price0View.setText(items.get(position).price0);
        return convertView;
    }


    /**
     * Looks up the row's five TextViews once per inflated view, by their ids in the row layout.
     */
    public class ViewHolder{

        public TextView cityView;
        
        public TextView price92View;
        
        public TextView price95View;

        public TextView price98View;

        public TextView price0View;

        public ViewHolder(View v) {
            cityView = v.findViewById(R.id.tv_city);
            price92View = v.findViewById(R.id.tv_92);
            price95View = v.findViewById(R.id.tv_95);
            price98View = v.findViewById(R.id.tv_98);
            price0View = v.findViewById(R.id.tv_0);
            
        }
    }
}
