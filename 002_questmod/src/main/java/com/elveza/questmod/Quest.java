/*
 * Holds one quest's fixed data (id, texts, icon, tier, objectives and rewards) and decides whether
 * a player's progress finishes it. Objective and Reward are plain value holders that the quest
 * keeps in lists. isCompleted walks the objectives and asks a PlayerQuestProgress for each one's
 * current amount. Tier turns a name into one of two constants, falling back to COMMON, and carries
 * a display name and two colours for each tier.
 */
package com.elveza.questmod;

import java.util.List;
import java.util.Locale;

public class Quest {
    private final String id;
    private final String title;
    private final String description;
    private final String icon;
    private final Tier tier;
    private final List<Objective> objectives;
    private final List<Reward> rewards;

    /**
     * The lists are stored as passed, not copied, so the quest and its caller share them and later
     * changes by either show through the getters.
     */
    public Quest(String id, String title, String description, String icon, Tier tier, List<Objective> objectives, List<Reward> rewards) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.icon = icon;
        this.tier = tier;
        this.objectives = objectives;
        this.rewards = rewards;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public Tier getTier() {
        return tier;
    }

    public List<Objective> getObjectives() {
        return objectives;
    }

    public List<Reward> getRewards() {
        return rewards;
    }

    // Completed when every objective's progress has reached its count
    public boolean isCompleted(PlayerQuestProgress progress) {
        // An empty objective list never enters the loop, so such a quest counts as completed. The
        // check stops at the first objective that falls short; e.g. counts 5 and 3 with progress 5
        // and 2 give false at the second one.
        for (Objective objective : objectives) {
            // A count of zero is met by any progress that is not negative.
            if (progress.getProgress(objective) < objective.getCount()) {
                return false;
            }
        }
        return true;
    }

    public static class Objective {
        private final String type; // kill, punch, mine, craft, collect, build, catch
        private final String target;
        private final int count;

        public Objective(String type, String target, int count) {
            this.type = type;
            this.target = target;
            this.count = count;
        }

        public String getType() {
            return type;
        }

        public String getTarget() {
            return target;
        }

        public int getCount() {
            return count;
        }
    }

    public static class Reward {
        private final String type; // item or xp
        private final String item;
        private final int count;
        private final int xp;

        public Reward(String type, String item, int count, int xp) {
            this.type = type;
            this.item = item;
            this.count = count;
            this.xp = xp;
        }

        public String getType() {
            return type;
        }

        public String getItem() {
            return item;
        }

        public int getCount() {
            return count;
        }

        public int getXp() {
            return xp;
        }
    }

    public enum Tier {
        COMMON("Common", 0xFFB0B0B0, 0xFF3A3A3A),
        UNCOMMON("Uncommon", 0xFF55FF55, 0xFF1E4D1E);

        private final String name;
        private final int colorLight;
        private final int colorDark;

        Tier(String name, int colorLight, int colorDark) {
            this.name = name;
            this.colorLight = colorLight;
            this.colorDark = colorDark;
        }

        // Any unknown tier is common
        public static Tier fromString(String name) {
            try {
                // Locale.ENGLISH keeps the upper-casing the same on every system, so "uncommon"
                // becomes UNCOMMON even where the default locale would change the letter i. A null
                // name throws NullPointerException, which this catch does not handle.
                return valueOf(name.toUpperCase(Locale.ENGLISH));
            } catch (IllegalArgumentException e) {
                // e.g. "rare" matches no constant and ends here.
                return COMMON;
            }
        }

        /**
         * Gives the display text such as "Uncommon", while the enum's built-in name() still gives
         * "UNCOMMON".
         */
        public String getName() {
            return name;
        }

        public int getColorLight() {
            return colorLight;
        }

        public int getColorDark() {
            return colorDark;
        }
    }
}
