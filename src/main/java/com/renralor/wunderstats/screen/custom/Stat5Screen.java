package com.renralor.wunderstats.screen.custom;

import com.mojang.blaze3d.systems.RenderSystem;
import com.renralor.wunderstats.keymapping.ModKeyMappings;
import com.renralor.wunderstats.util.data.ClientPlayerDataUtil;
import com.renralor.wunderstats.util.queue.ClientButtonQueueUtil;

import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Client-only stat page: init() computes the panel position and fills the static label and button
 * maps, render() rebuilds the points label and redraws everything each frame, and a left click on
 * a button rectangle only hands that button's map key to ClientButtonQueueUtil.
 */
@OnlyIn(Dist.CLIENT)
public class Stat5Screen extends Screen {
    /**
     * Panel background, drawn as one 180x200 region with the texture size given as 180x200, so the
     * whole image is used.
     */
    private static final ResourceLocation GUI_TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "wunderstats", "textures/gui/stats_gui.png");
    private static final ResourceLocation ICON_LOCATION = ResourceLocation.fromNamespaceAndPath(
            "wunderstats", "textures/gui/icon/luck_lg.png");

    // Define maps for images, buttons and labels
    private static final Map<String, CustomLabelRecord> labels = new HashMap<>();
    /**
     * These maps are static, so they outlive each screen instance; every init() puts the same keys
     * again, which replaces entries rather than adding duplicates.
     */
    private static final Map<String, CustomImageRecord> images = new HashMap<>();
    private static final Map<String, CustomButtonRecord> buttons = new HashMap<>();

    // Define your constants here
    private static final int GUI_WIDTH = 180;
    private static final int GUI_HEIGHT = 200;
    /**
     * ARGB with full alpha; drawn without a text shadow.
     */
    private static final int FONT_COLOR = 0xFF3F3F3F;

    // Fixed text values
    private static final String TITLE = "Luck";
    /**
     * Drawn as plain literals; the three descriptions become the hover tooltips of the matching
     * perk buttons.
     */
    private static final String PERK1 = "Blessed";
    private static final String PERK2 = "Wild Magic";
    private static final String PERK3 = "Extra Life";
    private static final String PERK1_DESC = "Grants immunity to the wither effect";
    private static final String PERK2_DESC = "Adds random effects to all your attacks";
    private static final String PERK3_DESC = "Adds a free totem effect once per life";
    private static final String INFO = "Costs 10 points each";

    // Define the main GUI variables
    private static int GUI_POS_X;
    /**
     * Recomputed on every init(), including when the window is resized, and read by every layout
     * and hit-test below.
     */
    private static int GUI_POS_Y;
    // Define all aligned positions here
    private static int LEFT_ALIGN_POSITION;

    public Stat5Screen() {
        // TITLE doubles as the screen's title component.
        super(Component.literal(TITLE));
    }

    @Override
    protected void init() {
        super.init();

        // Trying to center it to the screen dynamically
        GUI_POS_X = (this.width - GUI_WIDTH) / 2;
        // Example: a 480x300 scaled window gives GUI_POS_X = (480 - 180) / 2 = 150 and GUI_POS_Y =
        // (300 - 200) / 2 = 50.
        GUI_POS_Y = (this.height - GUI_HEIGHT) / 2;

        // 60px in, which puts perk names just right of the 21px perk buttons that span GUI_POS_X +
        // 20 to + 41.
        LEFT_ALIGN_POSITION = GUI_POS_X + 60;

        // Init the 3 UI map types
        initLabels();
        // Must run after the position fields are set, since every init method reads them.
        initImages();
        initButtons();
    }

    private void initLabels() {
        // Centered by subtracting half the rendered text width from the screen's horizontal
        // midpoint.
        labels.put("title", new CustomLabelRecord(TITLE,
                this.width / 2 - this.font.width(TITLE) / 2,
                GUI_POS_Y + 20));
        // Placeholder entry; updateLabels() replaces it before every draw with the real value and
        // its own centered x.
        labels.put("points", new CustomLabelRecord("Points: ", this.width / 2 - this.font.width(TITLE) / 2, GUI_POS_Y + GUI_HEIGHT - 27));
        labels.put("perk1", new CustomLabelRecord(PERK1, LEFT_ALIGN_POSITION, GUI_POS_Y + 65));
        labels.put("perk2", new CustomLabelRecord(PERK2, LEFT_ALIGN_POSITION, GUI_POS_Y + 95));
        labels.put("perk3", new CustomLabelRecord(PERK3, LEFT_ALIGN_POSITION, GUI_POS_Y + 125));
        // Sits 15px above the points row (GUI_HEIGHT - 42 versus - 27).
        labels.put("info", new CustomLabelRecord(INFO, this.width / 2 - this.font.width(INFO) / 2, GUI_POS_Y + GUI_HEIGHT - 42));
    }

    private void updateLabels() {
        assert Minecraft.getInstance().player != null;
        UUID playerId = Minecraft.getInstance().player.getUUID();
        // Putting an existing key while iterating does not change the map's structure, so this
        // loop does not throw ConcurrentModificationException.
        for(Map.Entry<String, CustomLabelRecord> label : labels.entrySet()) {
            switch (label.getKey()) {
                case "points":
                    // Reads the display value for stat index 5 for the local player.
                    String text = "Points: " + ClientPlayerDataUtil.getStatPointDisplayValue(playerId, 5);
                    // Re-centers on the new text width, e.g. width 480 and text 50px wide gives x
                    // = 240 - 25 = 215.
                    labels.put("points", new CustomLabelRecord(text, this.width / 2 - this.font.width(text) / 2, GUI_POS_Y + GUI_HEIGHT - 27));

                    break;
            }
        }
    }

    private void initImages() {
    }

    private void initButtons() {
        // Back button sits at GUI_POS_X + 148, 16px in from the panel's right edge, on the title
        // row.
        buttons.put("back", new CustomButtonRecord(new Rectangle(GUI_POS_X + GUI_WIDTH - 32, GUI_POS_Y + 16, 16, 16),
                ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/left.png"),
                ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/left_hover.png"),
                "Back", true));
        // Perk rows are 30px apart (60, 90, 120), each 5px above its label row at 65, 95 and 125.
        // The map key is the action name that a click queues.
        buttons.put("addLuckPerk1", new CustomButtonRecord(new Rectangle(GUI_POS_X + 20, GUI_POS_Y + 60, 21, 21),
                ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/perk_button.png"),
                ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/perk_button_hover.png"),
                PERK1_DESC, true));
        buttons.put("addLuckPerk2", new CustomButtonRecord(new Rectangle(GUI_POS_X + 20, GUI_POS_Y + 90, 21, 21),
                ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/perk_button.png"),
                ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/perk_button_hover.png"),
                PERK2_DESC, true));
        buttons.put("addLuckPerk3", new CustomButtonRecord(new Rectangle(GUI_POS_X + 20, GUI_POS_Y + 120, 21, 21),
                ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/perk_button.png"),
                ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/perk_button_hover.png"),
                PERK3_DESC, true));
        // Reset buttons share the back button's right-hand column, one per perk row.
        buttons.put("resetLuckPerk1", new CustomButtonRecord(new Rectangle(GUI_POS_X + GUI_WIDTH - 32, GUI_POS_Y + 60, 16, 16),
                ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/reset.png"),
                ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/reset_hover.png"),
                "Reset", true));
        buttons.put("resetLuckPerk2", new CustomButtonRecord(new Rectangle(GUI_POS_X + GUI_WIDTH - 32, GUI_POS_Y + 90, 16, 16),
                ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/reset.png"),
                ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/reset_hover.png"),
                "Reset", true));
        buttons.put("resetLuckPerk3", new CustomButtonRecord(new Rectangle(GUI_POS_X + GUI_WIDTH - 32, GUI_POS_Y + 120, 16, 16),
                ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/reset.png"),
                ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/reset_hover.png"),
                "Reset", true));
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while this screen is open.
        return false;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // The stats key switches back to the main stats screen instead of closing, and returning
        // true consumes the key.
        if (ModKeyMappings.OPEN_STATS.matches(keyCode, scanCode)) {
            // Trigger the main screen instead
            Minecraft.getInstance().setScreen(new WunderStatsScreen());

            return true;
        }

        // Other keys fall through to the default Screen handling.
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0) { // Left mouse button
            // Handle button clicks
            for (Map.Entry<String, CustomButtonRecord> entry : buttons.entrySet()) {
                // The first rectangle containing the cursor wins; with this layout no two button
                // rectangles overlap, so at most one matches.
                if(entry.getValue().rect.contains(mouseX, mouseY)) {
                    // The click changes nothing on this screen; it only queues the key, and
                    // returning true stops further handling.
                    ClientButtonQueueUtil.queueAction(entry.getKey());
                    return true;
                }
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Background first so the panel and its contents draw over it.
        this.renderBackground(guiGraphics, mouseX, mouseY, partialTick);

        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, GUI_TEXTURE);
        // Push and pop around the panel blit; the zero translate leaves the panel at the base
        // depth.
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(0, 0, 0);

        // Draw the main GUI
        guiGraphics.blit(GUI_TEXTURE, GUI_POS_X, GUI_POS_Y, 0, 0, GUI_WIDTH, GUI_HEIGHT, GUI_WIDTH, GUI_HEIGHT);
        guiGraphics.pose().popPose();

        guiGraphics.pose().pushPose();
        // Lifts the icon, labels and buttons one depth unit above the panel; popped at the end of
        // render().
        guiGraphics.pose().translate(0, 0, 1);
        // Draw the icon
        renderCustomImage(guiGraphics, mouseX, mouseY, GUI_POS_X + 12, GUI_POS_Y + 12, 32, 32, ICON_LOCATION, "", false);

        // Draw the labels
        updateLabels();
        for(Map.Entry<String, CustomLabelRecord> label : labels.entrySet()) {
            guiGraphics.drawString(font, label.getValue().text, label.getValue().x, label.getValue().y, FONT_COLOR,false);
        }

        // Draw the images
        for(Map.Entry<String, CustomImageRecord> entry : images.entrySet()) {
            renderCustomImage(guiGraphics, mouseX, mouseY,
                    entry.getValue().rect.x, entry.getValue().rect.y, entry.getValue().rect.width,
                    entry.getValue().rect.height, entry.getValue().image, entry.getValue().tooltip,
                    entry.getValue().hasTooltip);
        }

        // Draw the buttons
        for(Map.Entry<String, CustomButtonRecord> entry : buttons.entrySet()) {
            // Buttons are drawn last, so their hover tooltips are issued after the labels and
            // images.
            renderCustomButton(guiGraphics, mouseX, mouseY,
                    entry.getValue().rect.x, entry.getValue().rect.y, entry.getValue().rect.width,
                    entry.getValue().rect.height, entry.getValue().normal, entry.getValue().hover,
                    entry.getValue().tooltip, entry.getValue().hasTooltip);
        }

        // Closes the push made before the icon.
        guiGraphics.pose().popPose();
    }

    private void renderCustomButton(GuiGraphics guiGraphics, int mouseX, int mouseY, int xPos, int yPos, int width, int height,
                                    ResourceLocation image, ResourceLocation hoverImage, String tooltip, boolean hasTooltip) {
        // Half-open bounds: with xPos 170 and width 21, x from 170 to 190 counts as hover and 191
        // does not.
        boolean isHover = mouseX >= xPos && mouseX < xPos + width && mouseY >= yPos && mouseY < yPos + height;

        if(isHover && hasTooltip) {
            // Tooltip anchored at the cursor; it is requested before the button image is drawn.
            guiGraphics.renderTooltip(font, Component.literal(tooltip), mouseX, mouseY);
        }

        // Swaps to the hover texture under the cursor, giving the highlight effect.
        ResourceLocation rl = (isHover) ? hoverImage : image;
        RenderSystem.setShaderTexture(0, rl);
        guiGraphics.blit(rl, xPos, yPos, 0, 0, width, height, width, height);
    }

    private void renderCustomImage(GuiGraphics guiGraphics, int mouseX, int mouseY, int xPos, int yPos, int width, int height,
                                   ResourceLocation image, String tooltip, boolean hasTooltip) {
        boolean isHover = mouseX >= xPos && mouseX < xPos + width && mouseY >= yPos && mouseY < yPos + height;

        if(isHover && hasTooltip) {
            // Raised 16px above the cursor, unlike button tooltips.
            guiGraphics.renderTooltip(font, Component.literal(tooltip), mouseX, mouseY - 16);
        }

        ResourceLocation rl = image;
        // A null image skips only the blit; a hover tooltip has already been requested.
        if (rl == null) return;
        RenderSystem.setShaderTexture(0, rl);
        guiGraphics.blit(rl, xPos, yPos, 0, 0, width, height, width, height);
    }

    /**
     * Mutable holder for one text line at absolute screen coordinates; updateLabels() replaces
     * whole instances rather than editing them.
     */
    static class CustomLabelRecord {
        String text;
        int x;
        int y;

        CustomLabelRecord(String text, int x, int y) {
            this.text = text;
            this.x = x;
            this.y = y;
        }
    }

    /**
     * Holder for a static image: its rectangle gives both draw area and hover area, and its
     * tooltip is shown only when hasTooltip is true.
     */
    static class CustomImageRecord {
        Rectangle rect;
        ResourceLocation image;
        String tooltip;
        boolean hasTooltip;

        CustomImageRecord(Rectangle rect, ResourceLocation image, String tooltip, boolean hasTooltip) {
            this.rect = rect;
            this.image = image;
            this.tooltip = tooltip;
            this.hasTooltip = hasTooltip;
        }
    }

    /**
     * Holder for a clickable image: rect is used both for drawing and for click hit-tests in
     * mouseClicked().
     */
    static class CustomButtonRecord {
        Rectangle rect;
        ResourceLocation normal;
        ResourceLocation hover;
        String tooltip;
        boolean hasTooltip;

        CustomButtonRecord(Rectangle rect, ResourceLocation normal, ResourceLocation hover, String tooltip, boolean hasTooltip) {
            this.rect = rect;
            this.normal = normal;
            this.hover = hover;
            this.tooltip = tooltip;
            this.hasTooltip = hasTooltip;
        }
    }
}
