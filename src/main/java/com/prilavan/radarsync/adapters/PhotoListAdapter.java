/*
 * Shows photos in a RecyclerView built from PhotoModel entries, where an entry typed "header"
 * becomes a title row and any other becomes a photo row with name, thumbnail and checkbox. A long
 * press on a photo switches every row into multi-selection and redraws the list. From then on,
 * tapping a photo or its checkbox toggles it in selectedItem, a single list shared by all holders
 * and returned live by getFilesSelected. Outside multi-selection a tap reports the photo through
 * OnPhotoClickListener, and resetAdapter clears the selection and leaves multi-selection.
 */
package com.prilavan.radarsync.adapters;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prilavan.radarsync.R;
import com.prilavan.radarsync.helpers.Utils;
import com.prilavan.radarsync.model.FileInfo;
import com.prilavan.radarsync.model.PhotoModel;

import java.util.ArrayList;

public class PhotoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Returned by getItemViewType and compared in onCreateViewHolder and onBindViewHolder: 0 for
     * title rows, 1 for photo rows.
     */
    public final int VIEW_TYPE_HEADER = 0;
    private final int VIEW_TYPE_ITEM = 1;
    private final String TYPE_HEADER = "header";
    private final OnPhotoClickListener listener;
    private ArrayList<PhotoModel> fileInfoList;
    /**
     * Selected photos, changed directly by ItemViewHolder; membership uses contains and remove, so
     * it depends on FileInfo equality.
     */
    private final ArrayList<FileInfo> selectedItem=new ArrayList<>();
    private boolean isMultiSelectionEnabled=false;

    public PhotoListAdapter(OnPhotoClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list reference and redraws every row; the current selection is kept.
     */
    public void setData(ArrayList<PhotoModel> fileInfoList) {
        this.fileInfoList = fileInfoList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_photo_viewer, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_list_item, parent, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        if (holder.getItemViewType() == VIEW_TYPE_ITEM) {
            final FileInfo photo = fileInfoList.get(i).getPhoto();
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // isMultiSelectionEnabled is passed by value, so a holder keeps the mode it was bound
            // with until its next bind; the long-press handler therefore redraws everything after
            // switching modes.
            itemViewHolder.onBind(photo, listener,isMultiSelectionEnabled,selectedItem);
            itemViewHolder.photoView.setOnLongClickListener(view -> {
                isMultiSelectionEnabled=true;
                listener.onPhotoLongClick(photo);
                this.notifyDataSetChanged();
                return true;
            });
        } else {
            String header = fileInfoList.get(i).getTitle();
            ((HeaderViewHolder) holder).onBind(header, listener);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each entry's type must be non-null; any value other than "header" counts as a photo.
        if(fileInfoList.get(position).getType().equals(TYPE_HEADER)){
            return VIEW_TYPE_HEADER;
        }else {
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // setData or setItems must have supplied a list before the RecyclerView asks for rows.
        return fileInfoList.size();
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView header;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            header=itemView.findViewById(R.id.header_title);
        }

        public void onBind(String title, OnPhotoClickListener listener) {
            header.setText(title);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private final ImageView photoView;
        private final TextView photoName;
        private final CheckBox  selectionBox;

        public ItemViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.iv_photo_view);
            photoName=itemView.findViewById(R.id.tv_image_name);
            selectionBox=itemView.findViewById(R.id.cb_multi_selection);
        }

        public void onBind(FileInfo photo, OnPhotoClickListener listener, boolean isMultiSelectionEnabled, ArrayList<FileInfo> selectedItem) {
            // Set from the selection first because recycled holders keep the previous row's checked state.
            selectionBox.setChecked(selectedItem.contains(photo));
            photoName.setText(photo.fileName);
            // GONE rather than INVISIBLE, so the checkbox takes no space outside multi-selection.
            if(isMultiSelectionEnabled){
                selectionBox.setVisibility(View.VISIBLE);
            }else {
                selectionBox.setVisibility(View.GONE);
            }
            Utils.onDelayedClick(selectionBox,500L, (view)-> updateCheckBox(photo,selectedItem));
            // In multi-selection a photo tap toggles the photo just as the checkbox does; the mode
            // tested is the one captured at bind time.
            Utils.onDelayedClick(photoView,500L, (view)->{
                if(isMultiSelectionEnabled){
                    updateCheckBox(photo,selectedItem);
                    selectionBox.setSelected(selectedItem.contains(photo));
                }else {
                    listener.onPhotoClick(photo);
                }
            });

            // Loads the image file from absolutePath, with a black placeholder shown until it is
            // ready.
            Glide.with(photoView.getContext())
                    .load(photo.absolutePath)
                    .placeholder(new ColorDrawable(Color.BLACK))
                    .into(photoView);
        }
        /**
         * For example, a photo already in selectedItem is removed and unchecked; any other photo
         * is added and checked.
         */
        private void updateCheckBox(FileInfo photo,ArrayList<FileInfo> selectedItem){
            if(selectedItem.contains(photo)){
                removeSelection(photo,selectedItem);
            }else{
                setSelection(photo,selectedItem);
            }
        }

        private void setSelection(FileInfo photo,ArrayList<FileInfo> selectedItem) {
                selectedItem.add(photo);
                selectionBox.setChecked(true);
        }
        private void removeSelection(FileInfo photo,ArrayList<FileInfo> selectedItem) {
                selectedItem.remove(photo);
                selectionBox.setChecked(false);
        }
    }

    public interface OnPhotoClickListener {
        void onPhotoClick(FileInfo photo);
        void onPhotoLongClick(FileInfo photo);
    }

    /**
     * Clears the selection and multi-selection, then redraws so every checkbox is hidden and
     * unchecked.
     */
    public void resetAdapter() {
        selectedItem.clear();
        isMultiSelectionEnabled=false;
        notifyDataSetChanged();
    }

    public ArrayList<FileInfo> getFilesSelected() {
        return selectedItem;
    }


    public ArrayList<PhotoModel> getItems(){
        return fileInfoList;
    }
    /**
     * Unlike setData, does not notify, so the RecyclerView shows the new list only after a later
     * notify call.
     */
    public void setItems(ArrayList<PhotoModel> list){
        this.fileInfoList = list;
    }
}
