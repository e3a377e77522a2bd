/*
 * Shows each Link as a row with its name and a language icon, and gives every row a click listener
 * bound to that row's link. The footer view comes from the owning WikiFragment.
 */
package kr.cysavik.photoping.android.module.wiki;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import kr.cysavik.photoping.android.model.Link;
import kr.cysavik.photoping.android.widget.GenericBaseAdapter;

class WikiFragment$LinkAdapter extends GenericBaseAdapter<Link>
{
  final WikiFragment fragment;

  public WikiFragment$LinkAdapter(WikiFragment fragment, LayoutInflater inflater)
  {
    super(inflater);
    this.fragment = fragment;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    // Rows are recycled, and a new one is inflated only when no convertView is passed, so every
    // field below is set again on each bind.
    if (convertView == null)
      convertView = this.inflater.inflate(2130903126, parent, false);
    TextView nameTextView = (TextView)convertView.findViewById(2131427807);
    ImageView langImageView = (ImageView)convertView.findViewById(2131427808);
    Link link = getItem(position);
    // A null or empty name becomes an empty string, so a reused row never keeps an old name.
    if (!TextUtils.isEmpty(link.getName()))
      nameTextView.setText(link.getName());
    else
      nameTextView.setText("");
    // The codes "kr", "jp", "en" and "cn" each pick an icon. Any other code, or none, hides the
    // icon.
    if (!TextUtils.isEmpty(link.getLang()))
    {
      // The icon is made visible first and hidden again in the else branch, because a recycled row
      // may arrive with it hidden.
      langImageView.setVisibility(View.VISIBLE);
      if (link.getLang().equals("kr"))
        langImageView.setImageResource(2130837955);
      else if (link.getLang().equals("jp"))
        langImageView.setImageResource(2130837954);
      else if (link.getLang().equals("en"))
        langImageView.setImageResource(2130837953);
      else if (link.getLang().equals("cn"))
        langImageView.setImageResource(2130837952);
      else
        langImageView.setVisibility(View.GONE);
    }
    else
      langImageView.setVisibility(View.GONE);
    // A new listener is set on each bind, so a tap acts on the link shown now, not the one the row
    // held before.
    convertView.setOnClickListener(new WikiFragment$LinkAdapter$1(this, link));
    return convertView;
  }

  protected View getFooterView()
  {
    // Reads wikiFooterView from the fragment at call time, so a later assignment on the fragment
    // is picked up.
    return this.fragment.wikiFooterView;
  }
}
