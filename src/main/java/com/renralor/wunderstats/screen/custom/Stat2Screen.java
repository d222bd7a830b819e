/*
 * Client-only screen for the "Strength" stat page. It draws a centered background panel with an
 * icon, text labels and textured buttons, and turns left clicks on those buttons into queued
 * actions named by each button's map key. init computes the panel origin from the screen size and
 * fills three static maps with positions derived from that origin. render redraws every map entry
 * on each call, first refreshing the points label from ClientPlayerDataUtil, and mouseClicked
 * hit-tests the same rectangles that render draws. The maps and position fields are static, so
 * they are shared by all instances and survive between openings; init must run before render or
 * clicks use them.
 */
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

@OnlyIn(Dist.CLIENT)
public class Stat2Screen extends Screen {

    // bg texture
    private static final ResourceLocation GUI_TEXTURE = ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/stats_gui.png");
    // icon textures
    private static final ResourceLocation ICON_LOCATION = ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/icon/strength_lg.png");


    // stores all the stuff
    private static final Map<String, CustomLabelRecord> labels = new HashMap<String, CustomLabelRecord>();
    /**
     * Keyed by name; init uses fixed keys, so re-running it on resize or reopen replaces entries
     * rather than adding duplicates.
     */
    private static final Map<String, CustomImageRecord> images = new HashMap<String, CustomImageRecord>();
    private static final Map<String, CustomButtonRecord> buttons = new HashMap<String, CustomButtonRecord>();

    /**
     * A piece of text drawn with its top-left corner at x,y in FONT_COLOR and without a shadow.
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
     * The rectangle gives both the draw position and the size; the whole texture is scaled into
     * it, and the same rectangle is the tooltip hover area.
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
     * The rectangle is used both for the hover test in renderCustomButton and for the click
     * hit-test in mouseClicked, so the drawn and clickable areas always match.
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

    // gui stuff
    private static final int GUI_WIDTH = 180;
    private static final int GUI_HEIGHT = 200;
    /**
     * ARGB with alpha 0xFF, so the text is fully opaque.
     */
    private static final int FONT_COLOR = 0xFF3F3F3F; // dark gray
    // text variables
    private static final String TITLE = "Strength";
    private static final String PERK1 = "Brick Puncher";
    private static final String PERK2 = "Heavy Swinger";
    private static final String PERK3 = "Combat Ready";
    private static final String PERK1_DESC = "Adds extra knockback to every attack";
    private static final String PERK2_DESC = "Grants a permanent haste effect";
    private static final String PERK3_DESC = "Doubles strength gain per point";
    private static final String INFO = "Costs 10 points each";
    // dynamic variables
    private static int GUI_POS_X;
    private static int GUI_POS_Y;
    private static int LEFT_ALIGN_POSITION;

    public Stat2Screen() {
        super(Component.literal(TITLE));
    }

    @Override
    protected void init() {
        super.init();
        // dynamic variables
        GUI_POS_X = (this.width - GUI_WIDTH) / 2;
        GUI_POS_Y = (this.height - GUI_HEIGHT) / 2;
        LEFT_ALIGN_POSITION = GUI_POS_X + 60;
        // create labels
        initLabels();
        // create images
        initImages();
        // create buttons
        initButtons();

    }

    private void initLabels() {
        // Centered by taking half the text's pixel width away from the screen's horizontal middle.
        labels.put("title", new CustomLabelRecord(TITLE, (this.width) / 2 - this.font.width(TITLE) / 2, GUI_POS_Y + 20));
        // updateLabels replaces this entry on every render with the real point value and an x
        // centered on that text, so this first version is never drawn as is.
        labels.put("points", new CustomLabelRecord("Points: ", (this.width) / 2 - this.font.width(TITLE) / 2, GUI_POS_Y + GUI_HEIGHT - 27));
        // Perk names sit 5 px below the top of their 21 px perk buttons (rows 60, 90, 120), so
        // they line up with the button's middle; the rows are 30 px apart.
        labels.put("perk1", new CustomLabelRecord(PERK1, LEFT_ALIGN_POSITION, GUI_POS_Y + 65));
        labels.put("perk2", new CustomLabelRecord(PERK2, LEFT_ALIGN_POSITION, GUI_POS_Y + 95));
        labels.put("perk3", new CustomLabelRecord(PERK3, LEFT_ALIGN_POSITION, GUI_POS_Y + 125));
        // Placed 15 px above the points line, near the bottom edge of the panel.
        labels.put("info", new CustomLabelRecord(INFO, (this.width) / 2 - this.font.width(INFO) / 2, GUI_POS_Y + GUI_HEIGHT - 42));
    }

    private void updateLabels() {
        // get the player and their uuid
        assert Minecraft.getInstance().player != null;
        UUID uuid = Minecraft.getInstance().player.getUUID();
        // for each label in the map, check for dynamic ones and update appropriately
        for (Map.Entry<String, CustomLabelRecord> label : labels.entrySet()) {
            switch (label.getKey()) {
                case "points":
                    // Recentered on each update because the width changes with the value; for
                    // example, a 60 px string on a 480 px screen gives x = 240 - 30 = 210.
                    String text = "Points: " + ClientPlayerDataUtil.getStatPointDisplayValue(uuid, 2);
                    labels.put("points", new CustomLabelRecord(text, (this.width) / 2 - this.font.width(text) / 2, GUI_POS_Y + GUI_HEIGHT - 27));
            }
        }
    }

    private void initImages() {

    }

    /**
     * Keys double as the action IDs sent to ClientButtonQueueUtil. The back and reset buttons are
     * 16x16 at GUI_POS_X + 148; the perk buttons are 21x21 at GUI_POS_X + 20. They share the rows
     * 60/90/120, so no two rectangles overlap and a click matches at most one button.
     */
    private void initButtons() {
        // back button
        buttons.put("back", new CustomButtonRecord(
                new Rectangle(GUI_POS_X + GUI_WIDTH - 32, GUI_POS_Y + 16, 16, 16),
                ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/left.png"),
                ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/left_hover.png"),
                "Back",
                true
        ));

        // perk 1 button
        buttons.put("addStrengthPerk1", new CustomButtonRecord(
                new Rectangle(GUI_POS_X + 20, GUI_POS_Y + 60, 21, 21),
                ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/perk_button.png"),
                ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/perk_button_hover.png"),
                PERK1_DESC,
                true
        ));

        // perk 2 button
        buttons.put("addStrengthPerk2", new CustomButtonRecord(
                new Rectangle(GUI_POS_X + 20, GUI_POS_Y + 90, 21, 21),
                ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/perk_button.png"),
                ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/perk_button_hover.png"),
                PERK2_DESC,
                true
        ));

        // perk 3 button
        buttons.put("addStrengthPerk3", new CustomButtonRecord(
                new Rectangle(GUI_POS_X + 20, GUI_POS_Y + 120, 21, 21),
                ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/perk_button.png"),
                ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/perk_button_hover.png"),
                PERK3_DESC,
                true
        ));

        // perk 1 reset button
        buttons.put("resetStrengthPerk1", new CustomButtonRecord(
                new Rectangle(GUI_POS_X + GUI_WIDTH - 32, GUI_POS_Y + 60, 16, 16),
                ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/reset.png"),
                ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/reset_hover.png"),
                "Reset",
                true
        ));

        // perk 2 reset button
        buttons.put("resetStrengthPerk2", new CustomButtonRecord(
                new Rectangle(GUI_POS_X + GUI_WIDTH - 32, GUI_POS_Y + 90, 16, 16),
                ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/reset.png"),
                ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/reset_hover.png"),
                "Reset",
                true
        ));

        // perk 3 reset button
        buttons.put("resetStrengthPerk3", new CustomButtonRecord(
                new Rectangle(GUI_POS_X + GUI_WIDTH - 32, GUI_POS_Y + 120, 16, 16),
                ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/reset.png"),
                ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/reset_hover.png"),
                "Reset",
                true
        ));
    }


    @Override
    public boolean isPauseScreen() {
        // Keeps the game world running while this screen is open.
        return false;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Pressing the stats key here returns to the main stats screen rather than closing;
        // returning true stops the parent Screen from also handling the key.
        if (ModKeyMappings.OPEN_STATS.matches(keyCode, scanCode)) {
            Minecraft.getInstance().setScreen(new WunderStatsScreen());
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Check for left mouse button click
        if (button == 0) {
            // Iterate through buttons map to find if a button was clicked
            for (Map.Entry<String, CustomButtonRecord> entry : buttons.entrySet()) {
                CustomButtonRecord buttonRec = entry.getValue();
                // Rectangle.contains includes the left and top edges and excludes the right and
                // bottom ones, the same bounds as the hover test in the render helpers.
                if (buttonRec.rect.contains(mouseX, mouseY)) {
                    // Queue the action for this button
                    ClientButtonQueueUtil.queueAction(entry.getKey()); // Pass button ID to queue action
                    // Consumes the click so the superclass does not handle it as well.
                    return true;
                }
            }
        }
        // Call superclass method for any unhandled cases
        return super.mouseClicked(mouseX, mouseY, button);
    }



    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Draws the standard screen background behind the panel before anything else.
        this.renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        // begin bg render
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, GUI_TEXTURE);
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(0, 0, 0);
        // Texture and draw size both equal 180x200, so the background image is drawn 1:1 with no
        // scaling or tiling.
        guiGraphics.blit(GUI_TEXTURE, GUI_POS_X, GUI_POS_Y, 0, 0, GUI_WIDTH, GUI_HEIGHT, GUI_WIDTH, GUI_HEIGHT);
        // end bg render

        // end of the background's pose
        guiGraphics.pose().popPose();

        //render icon
        guiGraphics.pose().pushPose();
        // Lifts the icon, labels and buttons one z step above the background; this pose stays
        // pushed until the end of render.
        guiGraphics.pose().translate(0, 0, 1);
        // Empty tooltip and false turn off the tooltip, so the icon is purely decorative.
        renderCustomImage(guiGraphics, mouseX, mouseY, GUI_POS_X + 12, GUI_POS_Y + 12, 32, 32, ICON_LOCATION, "", false);

        // update dynamic labels from function
        updateLabels();
        // draw all labels from map
        for (Map.Entry<String, CustomLabelRecord> label : labels.entrySet()) {
            // The false argument draws the text without a drop shadow.
            guiGraphics.drawString(font, label.getValue().text, label.getValue().x, label.getValue().y, FONT_COLOR, false);
        }

        // render images
        for (Map.Entry<String, CustomImageRecord> entry : images.entrySet()) {
            renderCustomImage(guiGraphics, mouseX, mouseY, entry.getValue().rect.x, entry.getValue().rect.y, entry.getValue().rect.width, entry.getValue().rect.height, entry.getValue().image, entry.getValue().tooltip, entry.getValue().hasTooltip);
        }

        // render custom buttons
        for (Map.Entry<String, CustomButtonRecord> entry : buttons.entrySet()) {
            renderCustomButton(guiGraphics, mouseX, mouseY, entry.getValue().rect.x, entry.getValue().rect.y, entry.getValue().rect.width, entry.getValue().rect.height, entry.getValue().normal, entry.getValue().hover, entry.getValue().tooltip, entry.getValue().hasTooltip);
        }


        // back to the pose from before the icon
        guiGraphics.pose().popPose();

    }

    // custom button render
    private void renderCustomButton(GuiGraphics guiGraphics, int mouseX, int mouseY, int posX, int posY, int width, int height, ResourceLocation normal, ResourceLocation hover, String tooltip, boolean hasTooltip) {
        // check if hovered
        boolean hovered = mouseX >= posX && mouseX < posX + width && mouseY >= posY && mouseY < posY + height;

        // Only buttons created with hasTooltip true show their tooltip text on hover.
        if (hovered && hasTooltip) {
            guiGraphics.renderTooltip(font, Component.literal(tooltip), mouseX, mouseY);
        }
        // change button image
        ResourceLocation texture = hovered ? hover : normal;
        //render button
        RenderSystem.setShaderTexture(0, texture);
        // Texture size is passed as the draw size, so the whole image is scaled to exactly fit the
        // button rectangle.
        guiGraphics.blit(texture, posX, posY, 0, 0, width, height, width, height);
    }

    // renders image with option to include tooltip
    private void renderCustomImage(GuiGraphics guiGraphics, int mouseX, int mouseY, int posX, int posY, int width, int height, ResourceLocation texture, String tooltip, boolean hasTooltip) {
        // check if hovered
        boolean hovered = mouseX >= posX && mouseX < posX + width && mouseY >= posY && mouseY < posY + height;

        if (hovered && hasTooltip) {
            // Shifted 16 px above the cursor, unlike button tooltips, which are drawn at the
            // cursor position.
            guiGraphics.renderTooltip(font, Component.literal(tooltip), mouseX, mouseY - 16);
        }

        // return if no image
        if (texture == null)
            return;

        // track image
        RenderSystem.setShaderTexture(0, texture);
        // render image
        guiGraphics.blit(texture, posX, posY, 0, 0, width, height, width, height);
    }


}
