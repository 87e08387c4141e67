/*
 * Shows leaderboard entries as RecyclerView rows. A null entry becomes a divider row and any other
 * entry a user row. Entries with a position above zero get a name, photo and points, coloured by
 * list index or highlighted when isMe is set. Entries at zero or below are drawn as grey empty
 * slots numbered by their row. Every user row then gets a medal for ranks 1 to 3 or a numeric
 * rank, plus a country flag when a country is set. setUsers only swaps the list reference and
 * sends no change notification.
 */
package app.ui.adapters;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalsario.puzzle.games.App;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.api.dto.LeaderboardUser;

import java.util.List;

import app.ui.binding.LeaderboardDividerBinding;
import app.ui.binding.LeaderboardUserBinding;

public class LeaderboardAdapter extends RecyclerView.Adapter<LeaderboardAdapter.LeaderboardViewHolder> {

    /**
     * The colours are parsed once in the constructor, so bind does no string parsing per row.
     */
    private final int firstPlaceColor;
    private final int secondPlaceColor;
    private final int thirdPlaceColor;
    private final int otherRankColor;
    private final int accentColor;
    private final int currentUserColor;
    private final int emptyColor;
    private final int emptyTextColor;

    private List<LeaderboardUser> users;

    public LeaderboardAdapter(List<LeaderboardUser> users) {
        this.users = users;

        firstPlaceColor = Color.parseColor("#FFBB2F");
        secondPlaceColor = Color.parseColor("#B6B3B3");
        thirdPlaceColor = Color.parseColor("#FF9C65");
        otherRankColor = Color.parseColor("#6096FF");
        accentColor = Color.parseColor("#2A56C8");
        currentUserColor = Color.parseColor("#936AD2");
        emptyColor = Color.parseColor("#B4B4B4");
        emptyTextColor = Color.parseColor("#555555");
    }

    public class LeaderboardViewHolder extends RecyclerView.ViewHolder {
        /**
         * This stays null for divider holders, but those are never bound because onBindViewHolder
         * skips null entries.
         */
        private LeaderboardUserBinding binding;

        public LeaderboardViewHolder(View itemView) {
            super(itemView);
        }

        public LeaderboardViewHolder(LeaderboardUserBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(LeaderboardUser user, int index) {
            int position;
            // Clearing first cancels any photo load left from this holder's previous row, so a
            // late image can't land on the new user.
            Glide.with(binding.userPhoto).clear(binding.userPhoto);
            if (user.getPosition() > 0) {
                // Not empty slot
                binding.name.setText(user.getName() == null ? "---------------------" : user.getName());
                if (user.getPhotoUrl() != null) {
                    Glide.with(binding.userPhoto)
                            .load(user.getPhotoUrl())
                            .placeholder(R.drawable.ic_user_photo_no_photo)
                            .into(binding.userPhoto);
                } else {
                    binding.userPhoto.setImageResource(R.drawable.ic_user_photo_no_photo);
                }

                if (user.isMe()) {
                    binding.usernameContainer.setBackgroundColor(currentUserColor);
                    binding.photoAndRankContainer.setBackgroundColor(currentUserColor);
                } else {
                    // The name colour follows the list index, not the user's rank. Indexes 0, 1
                    // and 2 take the first-, second- and third-place colours, and every other
                    // index takes otherRankColor.
                    binding.usernameContainer.setBackgroundColor(rankColor(index));
                    binding.photoAndRankContainer.setBackgroundColor(accentColor);
                }

                binding.points.setText(String.valueOf(user.getPoints()));
                position = user.getPosition();
            } else {
                binding.name.setText("");
                binding.userPhoto.setImageResource(R.drawable.ic_user_photo_no_photo_gray);
                binding.usernameContainer.setBackgroundColor(emptyColor);
                binding.photoAndRankContainer.setBackgroundColor(emptyTextColor);
                binding.points.setText("");
                // Empty slots number themselves by their row. For example, the fifth row shows 5,
                // and divider rows above it count toward that number.
                position = getAdapterPosition() + 1;
            }

            showRank(position);
            if (TextUtils.isEmpty(user.getCountry())) {
                binding.userCountryFlag.setVisibility(View.GONE);
            } else {
                binding.userCountryFlag.setVisibility(View.VISIBLE);
                // The flag image comes from App.getFlagResId for the country value. The white
                // circle shows until it loads.
                Glide.with(binding.userCountryFlag)
                        .load(App.getInstance().getFlagResId(user.getCountry()))
                        .centerCrop()
                        .centerCrop()
                        .placeholder(R.drawable.circle_white)
                        .into(binding.userCountryFlag);
            }
        }

        private int rankColor(int index) {
            switch (index) {
                case 0:
                    return firstPlaceColor;
                case 1:
                    return secondPlaceColor;
                case 2:
                    return thirdPlaceColor;
            }

            return otherRankColor;
        }

        private void showRank(int position) {
            // Ranks 1 to 3 show a medal and hide the number. Higher ranks show the number, which
            // the default branch below fills in.
            if (position <= 3) {
                binding.medal.setVisibility(View.VISIBLE);
                binding.ranking.setVisibility(View.GONE);
            } else {
                binding.medal.setVisibility(View.GONE);
                binding.ranking.setVisibility(View.VISIBLE);
            }

            switch (position) {
                case 1:
                    binding.medal.setImageResource(R.drawable.ic_medal_gold);
                    break;
                case 2:
                    binding.medal.setImageResource(R.drawable.ic_medal_silver);
                    break;
                case 3:
                    binding.medal.setImageResource(R.drawable.ic_medal_bronze);
                    break;
                default:
                    binding.ranking.setText(String.valueOf(position));
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull LeaderboardViewHolder holder, int position) {
        // A null entry is a divider with no data to bind.
        if (users.get(position) != null) {
            holder.bind(users.get(position), position);
        }
    }

    @NonNull
    @Override
    public LeaderboardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 builds a user row and any other type a divider, matching getItemViewType.
        if (viewType == 0) {
            LeaderboardUserBinding binding = LeaderboardUserBinding
                    .inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new LeaderboardViewHolder(binding);
        } else {
            LeaderboardDividerBinding binding = LeaderboardDividerBinding
                    .inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new LeaderboardViewHolder(binding.getRoot());
        }

    }

    public void setUsers(List<LeaderboardUser> users) {
        this.users = users;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry maps to the divider type 1 and any user to type 0.
        return users.get(position) == null ? 1 : 0;
    }
}
