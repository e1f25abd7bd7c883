/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): a tab title that tells where its content lies, for indicators that fit to it. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
