/*
 * Binds one comment per row: the star rating, the remark text, and a header line built from the
 * passenger's name, an optional sex icon and the start time. It also binds the start and
 * destination points. When passenger info is missing, the header holds only the time.
 */
package com.belsafen.uhoodriver.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoopublic.adapter.CommonAdapter;
import com.belsafen.uhoopublic.entity.Driv_Comment;
import com.belsafen.uhoopublic.util.Tool;
import com.belsafen.uhoopublic.view.ImageSpanTextView;
import com.belsafen.uhoopublic.view.MyTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 评论列表的Adapter
 *
 */
public class Driv_CommentAdapter extends CommonAdapter<Driv_Comment> {

	private boolean isForMine = true;

	public Driv_CommentAdapter(Context context, List<Driv_Comment> datas,
			int layoutId, boolean isForMine) {
		super(context, datas, layoutId);
		this.isForMine = isForMine;
	}

	@Override
	public void convert(com.belsafen.uhoopublic.adapter.ViewHolder holder, final Driv_Comment item, int position) {

		// A null item binds nothing, so the row keeps what its views already held.
		if (item != null) {
			RatingBar ratingBar = holder.getView(R.id.commentStar);
			ratingBar.setRating(item.getStar());
			MyTextView content = holder.getView(R.id.commentContent);
			content.setText(item.getRemark());
			ImageSpanTextView myCommentTime = holder.getView(R.id.commentTime);
			if (item.getPassengerInfo_info() != null) {
				ImageView myCommentDriver = holder.getView(R.id.commentDriver);
				ImageLoader.getInstance().displayImage(
						item.getPassengerInfo_info().getPassenger_avatar(),
						myCommentDriver, Tool.getCircleOptions(R.drawable.default_avatar));
				String name = item.getPassengerInfo_info().getReal_name();
				// getReal_name() must be non-null because equals is called on it; an empty name is
				// shown as "无名氏".
				if (name.equals("")) {
					name = "无名氏";
				}
				// Sex 1 and 2 place an icon next to the name through setImage; any other value
				// shows the plain name.
				if (item.getPassengerInfo_info().getSex() == 1) {
					myCommentTime.setImage(name, R.drawable.icon_man, 1,
							false, 0);
				} else if (item.getPassengerInfo_info().getSex() == 2) {
					myCommentTime.setImage(name, R.drawable.icon_woman, 1,
							false, 0);
				} else {
					myCommentTime.setText(name);
				}
				myCommentTime.append(" ");
			} else {
				// The header is cleared first because the time below is appended, and appending to
				// a reused view would add to its previous text.
				myCommentTime.setText("");
			}
			myCommentTime.append(Tool.parseHM(item.getStart_off_time()));
			TextView myCommentAddr = holder.getView(R.id.commentAddr);
			// For example, a start of "A" and a destination of "B" show as "A - B".
			myCommentAddr.setText(item.getStart_point() + " - "
					+ item.getDst_point());
		}
	}

}
