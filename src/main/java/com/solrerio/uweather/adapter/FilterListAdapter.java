/*
 * Feeds a horizontal list of filter previews in which every row shows the same image file rendered
 * through a GPUImage filter, plus a text label. The row at selectedIndex gets a highlighted
 * background. Filters are built lazily per position and kept in filterCache. The constructor fills
 * slot 0 with a pass-through shader pair, so the first preview shows the unmodified image.
 * setSelectedIndex moves the highlight and asks the list to redraw.
 */
package com.solrerio.uweather.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrerio.uweather.R;
import com.solrerio.uweather.icon.AppUtils;
import com.solrerio.uweather.icon.FilterUtils;

import java.io.File;
import java.util.HashMap;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * 滤镜列表适配器
 * 
 * 
 */
public final class FilterListAdapter extends BaseAdapter {
    private String tag = "HorizontalListViewAdapter";
    private String[] labels;
    private String imagePath;
    private File imageFile;
    private int selectedIndex;
    private LayoutInflater inflater;
    /**
     * Maps position to filter and grows as getView reaches new positions; nothing removes entries,
     * so each position's filter is created at most once per adapter.
     */
    private HashMap<Integer, GPUImageFilter> filterCache = new HashMap<Integer, GPUImageFilter>();

    public FilterListAdapter (LayoutInflater inflater, String[] labels, String imagePath) {
        this.inflater = inflater;
        this.labels = labels;
        this.imagePath = imagePath;
        imageFile = new File(imagePath);

        // 原图 滤镜
        StringBuilder vertexShaderSource = new StringBuilder();
        StringBuilder fragmentShaderSource = new StringBuilder();
        // The vertex shader passes the position through unchanged and forwards the xy of the
        // texture coordinate to the fragment stage.
        vertexShaderSource.append("attribute vec4 position;\n");
        vertexShaderSource.append("attribute vec4 inputTextureCoordinate;\n");
        vertexShaderSource.append(" \n");
        vertexShaderSource.append("varying vec2 textureCoordinate;\n");
        vertexShaderSource.append(" \n");
        vertexShaderSource.append("void main()\n");
        vertexShaderSource.append("{\n");
        vertexShaderSource.append("    gl_Position = position;\n");
        vertexShaderSource.append("    textureCoordinate = inputTextureCoordinate.xy;\n");
        vertexShaderSource.append("}");
        // The fragment shader samples the input texture at that coordinate, so each pixel keeps
        // its original colour.
        fragmentShaderSource.append("varying highp vec2 textureCoordinate;\n");
        fragmentShaderSource.append(" \n");
        fragmentShaderSource.append("uniform sampler2D inputImageTexture;\n");
        fragmentShaderSource.append(" \n");
        fragmentShaderSource.append("void main()\n");
        fragmentShaderSource.append("{\n");
        fragmentShaderSource.append("     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n");
        fragmentShaderSource.append("}");
        GPUImageFilter filter = new GPUImageFilter(vertexShaderSource.toString(), fragmentShaderSource.toString());
        // Because slot 0 is filled here and never removed, getView never asks FilterUtils for
        // position 0.
        filterCache.put(0, filter);
    }

    @Override
    public int getCount () {
        // A null labels array yields an empty list instead of an exception.
        return labels == null ? 0 : labels.length;
    }

    @Override
    public Object getItem (int position) {
        return labels[position];
    }

    @Override
    public long getItemId (int position) {
        return position;
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_filter, null);
            // The row is inflated without a parent, so its width is set here to 150 dp and its
            // height to match the list.
            ViewGroup.LayoutParams lp =
                    new ViewGroup.LayoutParams(AppUtils.dpToPx(inflater.getContext(), 150.0F), ViewGroup.LayoutParams.MATCH_PARENT);
            convertView.setLayoutParams(lp);

            holder.imageView = (GPUImageView) convertView.findViewById(R.id.image);
            holder.labelView = (TextView) convertView.findViewById(R.id.filter_label);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The image file is set on every bind, including reused rows, before the filter is
        // applied.
        holder.imageView.setImage(imageFile);
        if (selectedIndex == position) {
            convertView.setBackgroundResource(R.drawable.filter_selected_bg);
        } else {
            convertView.setBackgroundResource(R.color.filter_normal_bg);
        }
        // On a cache miss the position is mapped through FilterUtils.FilterTypes.allTypes() to a
        // filter type, so that array must have at least as many entries as labels.
        if (filterCache.get(position) != null) {
            holder.imageView.setFilter(filterCache.get(position));
        } else {
            int[] filters = FilterUtils.FilterTypes.allTypes();
            int typeIndex = filters[position];
            GPUImageFilter filter = FilterUtils.createFilter(inflater.getContext(), typeIndex);
            filterCache.put(position, filter);
            holder.imageView.setFilter(filterCache.get(position));
        }
        holder.labelView.setText(labels[position]);
        return convertView;
    }

    /**
     * Only the stored index changes; notifyDataSetChanged makes the list rebind visible rows so
     * the old and new rows swap backgrounds.
     */
    public void setSelectedIndex (int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    /**
     * Stored in the row's tag so findViewById runs only when a row is first inflated.
     */
    private final class ViewHolder {
        GPUImageView imageView;
        TextView labelView;
    }
}
