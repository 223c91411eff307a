/*
 * Draws a two-panel quest board, with a scrollable column of quest cards on the left and the
 * selected quest's details on the right. Quests are read from QuestManager once, at construction,
 * and the first one is selected by default. The overridden setup method sizes the panels, clears
 * the cached state and rebuilds one card button per quest. The scroll handler moves those buttons,
 * and each render pass first refreshes every card's status from the player's progress, then draws
 * the cards, then the details panel. Clicking a card sets selectedQuest, which both the details
 * panel and the card borders read.
 */
package com.elveza.questmod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class QuestScreen extends Screen {
    private static final int PANEL_MARGIN = 20;
    /**
     * Set in m_7856_ from the screen width, so it is zero until that method has run.
     */
    private int listWidth;
    private int infoWidth;
    private static final int CARD_HEIGHT = 54;
    private static final int CARD_SPACING = 12;

    private final List<Quest> quests;
    private final List<QuestButton> questButtons = new ArrayList<>();
    private Quest selectedQuest;
    private int scrollOffset;
    /**
     * Wrapped description height per quest, in pixels, filled lazily by renderSelectedQuest.
     */
    private final Map<Quest, Integer> descHeights = new HashMap<>();

    public QuestScreen() {
        super(Component.m_237113_("Quest Board"));
        this.quests = QuestManager.getQuests();
        // Stays null when there are no quests, and renderSelectedQuest then draws nothing.
        this.selectedQuest = quests.isEmpty() ? null : quests.get(0);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        int availableWidth = this.f_96543_ - (PANEL_MARGIN * 4);
        // The width left after four margins is split 2:3 between the panels, e.g. width 420 leaves
        // 340, giving a list of 136 and details of 204.
        listWidth = (availableWidth * 2) / 5;
        infoWidth = (availableWidth * 3) / 5;
        // Cached description heights depend on the panel width
        this.descHeights.clear();
        // Cleared before createButtons so that a repeated setup does not append a second set of
        // cards.
        this.questButtons.clear();
        this.m_169413_();
        // createButtons lays cards out unscrolled, so the offset must restart at zero to match
        // them.
        this.scrollOffset = 0;
        createButtons();
    }

    private void createButtons() {
        // The first card sits 30 px below the top margin, under the header, and each card takes a
        // 66 px stride (54 + 12), so the third card is at 50 + 132 = 182.
        int y = PANEL_MARGIN + 30;
        for (Quest quest : quests) {
            QuestButton button = new QuestButton(
                    PANEL_MARGIN,
                    y,
                    quest,
                    (btn) -> selectedQuest = quest
            );
            questButtons.add(button);
            this.m_142416_(button);
            y += CARD_HEIGHT + CARD_SPACING;
        }
    }

    /**
     * Returns on the first pass of the loop, so only the first objective is shown, and "0/0" is
     * returned when there are no objectives.
     */
    private String getProgressText(Quest quest, PlayerQuestProgress progress) {
        // Show first objective's progress by default
        for (Quest.Objective obj : quest.getObjectives()) {
            int p = progress.getProgress(obj);
            return p + "/" + obj.getCount() + " " + obj.getType() + " " + obj.getTarget();
        }
        return "0/0";
    }

    private int getCompletionPercentage(Quest quest, PlayerQuestProgress progress) {
        // Checking for an empty list avoids dividing by zero when averaging below.
        if (quest.getObjectives().isEmpty()) return 0;
        double total = 0.0;
        for (Quest.Objective obj : quest.getObjectives()) {
            // Progress is capped at the count, so an overshot objective adds at most 1. For
            // example, 5/10 and 3/3 give (0.5 + 1) / 2 = 75%.
            int p = Math.min(progress.getProgress(obj), obj.getCount());
            total += (double) p / obj.getCount();
        }
        return (int) Math.round((total / quest.getObjectives().size()) * 100.0);
    }

    /**
     * Strips a 10-character "minecraft:" prefix, splits on underscores and capitalises each part,
     * so "minecraft:oak_log" becomes "Oak Log". Empty parts from doubled underscores are skipped,
     * and Locale.ENGLISH keeps the casing independent of the default locale.
     */
    private String cleanName(String name) {
        if (name.startsWith("minecraft:")) {
            name = name.substring(10);
        }
        String[] parts = name.split("_");
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (!part.isEmpty()) {
                sb.append(part.substring(0, 1).toUpperCase(Locale.ENGLISH))
                        .append(part.substring(1).toLowerCase(Locale.ENGLISH))
                        .append(" ");
            }
        }
        return sb.toString().trim();
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        int listLeft = PANEL_MARGIN;
        int listRight = PANEL_MARGIN + listWidth;
        int listTop = PANEL_MARGIN + 30;
        int listBottom = this.f_96544_ - PANEL_MARGIN;

        // Scrolling only applies while the pointer is over the list panel; elsewhere the event
        // goes to the superclass.
        if (mouseX >= listLeft && mouseX <= listRight &&
                mouseY >= listTop && mouseY <= listBottom) {
            int availableHeight = this.f_96544_ - listTop - PANEL_MARGIN;
            // The limit is the total card height minus the visible height, floored at 0, e.g. 5
            // cards (330) in 200 px allow 130. Each delta unit moves 25 px, and a positive delta
            // lowers the offset.
            int maxScroll = Math.max(0,
                    (quests.size() * (CARD_HEIGHT + CARD_SPACING)) - availableHeight);
            scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset - (int)(delta * 25)));
            updateButtonPositions();
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    private void updateButtonPositions() {
        int y = PANEL_MARGIN + 30;
        for (QuestButton button : questButtons) {
            // Positions are recomputed from the base layout each time, so the offset is never
            // applied twice.
            button.m_253211_(y - scrollOffset);
            y += CARD_HEIGHT + CARD_SPACING;
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Called first so that the panels and text are drawn over it.
        this.m_280273_(guiGraphics);

        int leftPanelX = PANEL_MARGIN;
        int topPanelY = PANEL_MARGIN;
        int bottomPanelY = this.f_96544_ - PANEL_MARGIN;
        int rightPanelX = PANEL_MARGIN + listWidth + PANEL_MARGIN;

        // Render panels
        guiGraphics.m_280509_(leftPanelX - 8, topPanelY - 8,
                leftPanelX + listWidth + 8, bottomPanelY + 8,
                0xFF1E1E1E);

        // Both panels are drawn 8 px larger than their content area on every side.
        guiGraphics.m_280509_(rightPanelX - 8, topPanelY - 8,
                rightPanelX + infoWidth + 8, bottomPanelY + 8,
                0xFF1E1E1E);

        // Render headers
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, leftPanelX + listWidth / 2,
                topPanelY, 0xFFFFFF);
        guiGraphics.m_280653_(this.f_96547_, Component.m_237113_("Details"),
                rightPanelX + infoWidth / 2, topPanelY, 0xFFFFFF);

        // Update button statuses
        PlayerQuestProgress progress = QuestManager.getProgress(Minecraft.m_91087_().f_91074_.m_20148_());
        for (QuestButton button : questButtons) {
            // A quest in the player's completed set shows "Completed", otherwise its percentage. A
            // player with no entry gets an empty set.
            button.status = QuestManager.completedQuests.getOrDefault(Minecraft.m_91087_().f_91074_.m_20148_(), Collections.emptySet())
                    .contains(button.quest.getId()) ? "Completed" : getCompletionPercentage(button.quest, progress) + "%";
        }

        // The superclass draws the buttons after their statuses are refreshed, and the details are
        // drawn last, on top.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        renderSelectedQuest(guiGraphics, progress);
    }

    private void renderSelectedQuest(GuiGraphics guiGraphics, PlayerQuestProgress progress) {
        if (selectedQuest == null) return;

        int x = PANEL_MARGIN + listWidth + PANEL_MARGIN;
        int y = PANEL_MARGIN + 34;

        // Title
        guiGraphics.m_280614_(this.f_96547_, Component.m_237113_(selectedQuest.getTitle()),
                x + 10, y, 0xFFFFFF, false);
        y += 18;

        // Description
        int descWidth = infoWidth - 20;
        Component descComponent = Component.m_237113_(selectedQuest.getDescription());
        // The lambda ignores q and measures descComponent, which is correct only because the key
        // is selectedQuest itself.
        int descHeight = descHeights.computeIfAbsent(selectedQuest,
                q -> this.f_96547_.m_239133_(descComponent, descWidth));
        guiGraphics.m_280554_(this.f_96547_, descComponent, x + 10, y, descWidth, 0xAAAAAA);
        y += descHeight + 4;

        // Objectives
        guiGraphics.m_280614_(this.f_96547_, Component.m_237113_("Objectives:"), x + 10, y,
                0xFFD4AF37, false);
        y += 16;

        for (Quest.Objective objective : selectedQuest.getObjectives()) {
            int prog = Math.min(progress.getProgress(objective), objective.getCount());
            // Only the first character of the type is upper-cased. For example, "collect", count
            // 10, target "minecraft:oak_log" and progress 4 give "Collect 10x Oak Log (4/10)".
            String type = objective.getType().substring(0, 1).toUpperCase() +
                    objective.getType().substring(1);
            String target = cleanName(objective.getTarget());
            String text = type + " " + objective.getCount() + "x " + target +
                    " (" + prog + "/" + objective.getCount() + ")";
            guiGraphics.m_280614_(this.f_96547_, Component.m_237113_(text), x + 14, y,
                    0xFFFFFF, false);
            y += 14;
        }

        y += 8;
        guiGraphics.m_280614_(this.f_96547_, Component.m_237113_("Rewards:"), x + 10, y,
                0x7CE600, false);
        y += 16;

        // Rewards
        for (Quest.Reward reward : selectedQuest.getRewards()) {
            String text;
            // Any reward type other than "item" is rendered as XP.
            if (reward.getType().equals("item")) {
                String item = cleanName(reward.getItem());
                text = reward.getCount() + "x " + item;
            } else {
                text = reward.getXp() + " XP";
            }
            guiGraphics.m_280614_(this.f_96547_, Component.m_237113_(text), x + 14, y,
                    0xFFFFFF, false);
            y += 14;
        }
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    /**
     * Inner class that reads listWidth, selectedQuest and the font of the enclosing screen. Its
     * status is overwritten on every render pass.
     */
    private class QuestButton extends Button {
        private final Quest quest;
        private String status;

        public QuestButton(int x, int y, Quest quest, OnPress onPress) {
            // The width is taken from listWidth when the button is built, which is why buttons are
            // rebuilt whenever the widths are recomputed.
            super(Button.m_253074_(Component.m_237113_(quest.getTitle()), onPress)
                    .m_252987_(x, y, listWidth, CARD_HEIGHT));
            this.quest = quest;
            this.status = "";
        }

        @Override
        public void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            int x = this.m_252754_();
            int y = this.m_252907_();
            int width = this.m_5711_();
            int height = this.m_93694_();

            // Background
            int bg = m_198029_() ? 0xFF3A3A3A : 0xFF2A2A2A;
            // Compared by reference against the quest set by the click handler.
            int border = quest == selectedQuest ? 0xFF8A2BE2 : 0xFF555555;
            guiGraphics.m_280509_(x, y, x + width, y + height, bg);
            guiGraphics.m_280509_(x, y, x + 6, y + height, border);

            // Icon
            guiGraphics.m_280509_(x + 6, y, x + 54, y + 54, 0xFF3F3F3F);

            // Texts
            guiGraphics.m_280614_(f_96547_, Component.m_237113_(quest.getTitle()),
                    x + 54 + 10, y + 8, 0xFFFFFF, false);
            guiGraphics.m_280614_(f_96547_, Component.m_237113_(status),
                    x + 54 + 10, y + 26, 0xBBBBBB, false);
        }
    }
}
