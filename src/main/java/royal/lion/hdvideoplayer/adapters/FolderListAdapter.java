/*
 * Shows folders as selectable rows of a name and a line with the video count and total size.
 * Removal works straight on the list the adapter shows.
 */
package royal.lion.hdvideoplayer.adapters;

import android.content.Context;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

import royal.lion.hdvideoplayer.models.Folder;
import royal.lion.hdvideoplayer.utils.FileSizeFormatter;

public class FolderListAdapter extends SelectableAdapter<Folder> {

    public FolderListAdapter(Context context, List<Folder> folders) {
        super(context, folders);
    }

    @Override
    void bind(Folder folder, TextView name, TextView details) {
        name.setText(folder.getName());
        // The count picks the singular or plural word. Two videos of 4000 bytes together read "2
        // videos, 3.9 KB", and one of 1000 bytes reads "1 video, 1000 B".
        details.setText(folder.getVideoCount() + (folder.getVideoCount() == 1 ? " video, " : " videos, ")
                + FileSizeFormatter.formatSize(folder.getSize(), false));
    }

    public void setChecked(int position, boolean checked) {
        select(position, checked);
    }

    /** Drops the folders with these paths; the caller notifies. */
    public void removeFolders(List<String> paths) {
        // Removing through the iterator avoids a ConcurrentModificationException. Because items is
        // the adapter's own backing list, the rows change once the caller calls
        // notifyDataSetChanged.
        for (Iterator<Folder> it = items.iterator(); it.hasNext(); ) {
            if (paths.contains(it.next().getPath())) {
                it.remove();
            }
        }
    }
}
