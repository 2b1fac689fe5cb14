/*
 * Holds the driver's login, session, vehicle, account and message state in one process-wide
 * object, mirrored in the private "SHARED_PREFS" preferences file under keys that start with
 * "TaxiSetupObj_". carregar builds that object from preferences on its first call and returns the
 * same object on every later call. Most setters change only memory, though many also tag crash
 * reports through CrashUtil, so a caller must call salvar to persist them. The version, password,
 * notification, pending-data and NPS methods write their own keys at once. doLogout clears session
 * state and related caches and ends by calling salvar.
 */
package br.com.solnono.taxi.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.enumerator.NPSAcaoPendenteEnum;
import br.com.solnono.taxi.drivermachine.obj.enumerator.StatusTaxiEnum;
import br.com.solnono.taxi.drivermachine.obj.enumerator.StatusTaxistaEnum;
import br.com.solnono.taxi.drivermachine.obj.json.BuscarCadastroTaxistaObj;
import br.com.solnono.taxi.drivermachine.obj.json.ConfiguracaoObj;
import br.com.solnono.taxi.drivermachine.obj.json.ObterDadosCadastroObj;
import br.com.solnono.taxi.drivermachine.obj.telas.CadTaxiObj;
import br.com.solnono.taxi.drivermachine.util.CamposEtapaCadastro;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.DadosCondutorUtil;
import br.com.solnono.taxi.drivermachine.util.LoginFacade;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.util.dinamica.AreasDinamicasManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor is private and is only called inside carregar, so every caller works on the
 * object held in instance.
 */
public class TaxiSetupObj {
	/**
	 * Format pattern whose %1$s is replaced by taxistaID; for taxistaID "42" the key becomes
	 * "TaxiSetupObj_taxistaId_42_ultimo_status". doLogout writes the driver's status under it, and
	 * isExibirBoasVindas reads it back.
	 */
	public static final String PREF_ULTIMO_STATUS_TAXISTA = "TaxiSetupObj_taxistaId_%1$s_ultimo_status";
	private static final String CONST_ID_ULTIMA_NOTIFICACAO = "TaxiSetupObj_idUltimaNotificacao";
	private static final String CONST_ID_ULTIMA_NOTIFICACAO_VISUALIZADA = "TaxiSetupObj_idUltimaNotificacaoVisualizada";
	/**
	 * These three values are matched case-insensitively against aviso_credito. aviso_credito is
	 * not written by salvar, so it lasts only while the process lives.
	 */
	public static final String AVISO_CREDITO_ACIONAR_RECARGA = "acionar_recarga";
	public static final String AVISO_CREDITO_OK = "ok";
	public static final String AVISO_CREDITO_SEM_CREDITO = "sem_credito";
	/**
	 * Created lazily inside the class-locked carregar, then reused for the rest of the process.
	 */
	private static TaxiSetupObj instance;
	private boolean logado;
	/**
	 * Not persisted; the constructor and doLogout reset it to false.
	 */
	private boolean negouAceiteTermos;
	private String placa;
	private String modelo;
	private String ano_modelo;
	private String vtr_bandeira;
	private Boolean veiculoConfirmado;
	private Boolean cadeirante;
	private String login;
	private String senha;
	/**
	 * Written by salvar and by salvarLastAuthPassword, and set to null by doLogout.
	 */
	private String lastAuthPassword;
	private String taxistaID;
	/**
	 * Kept in memory only; neither salvar nor carregar touches it.
	 */
	private String taxistaLoginID;
	private String identityLogin;
	private String sessionToken;
	private String sessionTokenExpiresAt;
	private Boolean enableSessionToken;
	private Boolean portaMalasGrande;
	private Integer numeroPassageiros;
	private StatusTaxiEnum statusTaxi;
	private StatusTaxistaEnum statusTaxista;
	private boolean salvarSenha;
	private String bandeira_id;
	private boolean permitirVencimentoCnhTaxista;
	private boolean exibirBoasVindas;
	private String versao;
	private String mensagem_nao_lida_id;
	private String conversa_nao_lida_id;
	/**
	 * The two sequence values are strings that hasMensagemNaoLida parses with Integer.parseInt, so
	 * they must hold decimal integers or be empty.
	 */
	private String ultimo_sequencial_lido;
	private String ultimo_sequencial;
	private int idUltimaNotificacao;
	private int idUltimaNotificacaoVisualizada;
	/**
	 * Null means no request has been ignored. salvar removes the stored key when this is null.
	 */
	private ArrayList<String> solicitacoesIgnoradas = null;
	private Float saldoGanhos;
	private Float saldoCreditos;
	/**
	 * Not persisted; getTaxistaNaAreaBloqueio treats any non-null value as the driver being inside
	 * a blocked area.
	 */
	private ConfiguracaoObj.AreaTaxista areaBloqueio;
	private String taxistasAtivos;
	private FiltroTaxistaObj[] filtros_pagamento;
	private FiltroTaxistaObj[] filtros_solicitacao;
	private String nome;
	private String[] categorias;
	private Integer desconto_maximo;
	private String nome_bandeira;
	private String dataCadastro;
	private String dataVencimentoCNH;
	private String statusVencimentoCNH;
	private String apiToken;
	private BuscarCadastroTaxistaObj.BuscarCadastroTaxistaJson.FotoAnexo fotoRosto;
	/**
	 * Kept in memory only.
	 */
	private String autoAceitarSolId = null;
	private String aviso_credito;
	/**
	 * Starts true and is not persisted. setExibirAvisoCredito(false) hides the recharge warning
	 * until the process restarts or the flag is set again.
	 */
	private boolean exibir_acionar_recarga = true;
	/**
	 * Null means there is no active challenge. salvar stores it only when it is non-null, and
	 * carregar restores it only when the stored value is above zero.
	 */
	private Integer desafioAtivoId;
	private String progressoDesafioAtivo;
	private String uniqueInstallationId;
	private String modeloCelular;
	private  List<String> dadosPendentes;

	private TaxiSetupObj(){
		negouAceiteTermos = false;
	}

	/**
	 * Writes every persisted field into a single editor and commits them together. Some keys are
	 * removed when their field is null, and others are skipped, which leaves the previous stored
	 * value in place. Synchronized on the instance, so two saves do not interleave their edits.
	 */
	public synchronized void salvar(Context ctx){
		SharedPreferences pref = ctx.getSharedPreferences("SHARED_PREFS", ctx.MODE_PRIVATE);
		SharedPreferences.Editor ed = pref.edit();

		ed.putString("TaxiSetupObj_versao", versao);
		ed.putString("TaxiSetupObj_last_auth_password", lastAuthPassword);
		ed.putString("TaxiSetupObj_placa", placa);
		ed.putString("TaxiSetupObj_data_vencimento_cnh", dataVencimentoCNH);
		ed.putBoolean("TaxiSetupObj_veiculoConfirmado", veiculoConfirmado);
		ed.putInt("TaxiSetupObj_numeroPassageiros", numeroPassageiros);
		// A null flag is stored as false, so after a reload carregar returns false rather than
		// null.
		ed.putBoolean("TaxiSetupObj_cadeirante", cadeirante != null ? cadeirante : false);
		ed.putBoolean("TaxiSetupObj_portaMalasGrande", portaMalasGrande != null ? portaMalasGrande : false);
		ed.putBoolean("TaxiSetupObj_logado", logado);
		ed.putString("TaxiSetupObj_modelo", modelo);
		ed.putString("TaxiSetupObj_ano_modelo", ano_modelo);
		ed.putString("TaxiSetupObj_vtr_bandeira", vtr_bandeira);
		ed.putString("TaxiSetupObj_login", login);
		ed.putString("TaxiSetupObj_taxistaID", taxistaID);
		ed.putBoolean("TaxiSetupObj_salvarSenha", salvarSenha);
		ed.putString("TaxiSetupObj_bandeira_id", bandeira_id);
		ed.putString("TaxiSetupObj_data_cadastro", dataCadastro);
		ed.putString("TaxiSetupObj_identityLogin", identityLogin);
		ed.putString("TaxiSetupObj_sessionToken", sessionToken);
		ed.putString("TaxiSetupObj_sessionTokenExpiresAt", sessionTokenExpiresAt);
		ed.putBoolean("TaxiSetupObj_enableSessionToken", enableSessionToken);
		ed.putBoolean("TaxiSetupObj_permitir_vencimento_cnh_taxista", permitirVencimentoCnhTaxista);
		ed.putBoolean("TaxiSetupObj_exibir_boas_vindas", exibirBoasVindas);
		ed.putString("TaxiSetupObj_status_vencimento_cnh", statusVencimentoCNH);
		// Challenge id and progress are written or removed as a pair, which keeps carregar from
		// loading progress without its id.
		if(desafioAtivoId != null) {
			ed.putInt("TaxiSetupObj_desafio_ativo_id", desafioAtivoId);
			ed.putString("TaxiSetupObj_progresso_desafio_ativo", progressoDesafioAtivo);
		}
		else {
			ed.remove("TaxiSetupObj_desafio_ativo_id");
			ed.remove("TaxiSetupObj_progresso_desafio_ativo");
		}
		ed.putString("TaxiSetupObj_apiToken", apiToken);

		ed.putString("TaxiSetupObj_mensagem_nao_lida_id", mensagem_nao_lida_id);
		ed.putString("TaxiSetupObj_conversa_nao_lida_id", conversa_nao_lida_id);
		ed.putString("TaxiSetupObj_ultimo_sequencial_lido", ultimo_sequencial_lido);
		ed.putString("TaxiSetupObj_ultimo_sequencial", ultimo_sequencial);
		ed.putInt(CONST_ID_ULTIMA_NOTIFICACAO, idUltimaNotificacao);
		ed.putInt(CONST_ID_ULTIMA_NOTIFICACAO_VISUALIZADA, idUltimaNotificacaoVisualizada);
		ed.putString("TaxiSetupObj_nome", nome);
		// The photo id is stored as an int, so getId() must parse as a decimal integer. An invalid
		// or missing photo removes both keys, and carregar reads a missing id as 0, meaning no
		// photo.
		if (fotoRosto != null && fotoRosto.isValid()){
			ed.putInt("TaxiSetupObj_foto_rosto_id", Integer.parseInt(fotoRosto.getId()) );
			ed.putString("TaxiSetupObj_foto_rosto_url", fotoRosto.getUrl() );
		} else {
			ed.remove("TaxiSetupObj_foto_rosto_id");
			ed.remove("TaxiSetupObj_foto_rosto_url");
		}

		// Skipped when null, so clearing the name in memory leaves the last stored name in
		// preferences.
		if (nome_bandeira != null)
			ed.putString("TaxiSetupObj_nome_bandeira", nome_bandeira);

		Gson gson = new Gson();
		ed.putString("TaxiSetupObj_categorias", gson.toJson(categorias));
		// Stored as text such as "15" and read back with Integer.valueOf. A null value leaves the
		// previous key untouched.
		if(desconto_maximo != null) ed.putString("TaxiSetupObj_desconto_maximo", desconto_maximo +"");

		// The password is kept only when salvarSenha is set. Otherwise the key is removed, and a
		// later carregar returns "".
		if(salvarSenha) ed.putString("TaxiSetupObj_senha", senha);
		else ed.remove("TaxiSetupObj_senha");

		// taxi comeca livre, sempre
		if(statusTaxi == null) statusTaxi = StatusTaxiEnum.LIVRE;
		// The default is assigned to the field as well as stored, so the in-memory status is
		// non-null after saving.
		ed.putString("TaxiSetupObj_statusTaxi", statusTaxi.getData());

		// Same pattern: a missing driver status becomes INATIVO both in memory and in storage.
		if(statusTaxista == null) statusTaxista = StatusTaxistaEnum.INATIVO;
		ed.putString("TaxiSetupObj_statusTaxista", statusTaxista.getData());

		ed.putFloat("TaxiSetupObj_saldoGanhos", saldoGanhos);
		ed.putFloat("TaxiSetupObj_saldoCreditos", saldoCreditos);

		ed.putString("TaxiSetupObj_uniqueInstallationId", uniqueInstallationId);
		ed.putString("TaxiSetupObj_modeloCelular", modeloCelular);

		// Filters are written only when present; a null array leaves the last stored JSON in
		// place.
		if(filtros_pagamento != null) ed.putString("TaxiSetupObj_filtros_pagamento", gson.toJson(filtros_pagamento));

		if(filtros_solicitacao != null) ed.putString("TaxiSetupObj_filtros_solicitacao", gson.toJson(filtros_solicitacao));

		if(solicitacoesIgnoradas != null) ed.putString("TaxiSetupObj_solicitacoes_ignoradas", gson.toJson(solicitacoesIgnoradas));
		else ed.remove("TaxiSetupObj_solicitacoes_ignoradas");

		if(dadosPendentes != null) ed.putString("TaxiSetupObj_dados_pendentes", gson.toJson(dadosPendentes));
		else ed.remove("TaxiSetupObj_dados_pendentes");

		// apply updates the in-memory preferences at once and writes to disk in the background, so
		// later reads in this process see the new values.
		ed.apply();
	}

	/**
	 * Static and synchronized on the class, so only one instance is built even when several
	 * threads call at once. After the first call ctx is not used and stored changes made elsewhere
	 * are not re-read. Missing keys fall back to defaults: "" for most strings, null for the
	 * licence and device fields, false for flags and 0 for numbers.
	 */
	public static synchronized TaxiSetupObj carregar(Context ctx){
		if(instance == null){
			instance = new TaxiSetupObj();

			SharedPreferences pref = ctx.getSharedPreferences("SHARED_PREFS", ctx.MODE_PRIVATE);
			// carrega do SharedPreferences
			instance.versao = pref.getString("TaxiSetupObj_versao", "");
			instance.lastAuthPassword = pref.getString("TaxiSetupObj_last_auth_password", "");
			instance.veiculoConfirmado = pref.getBoolean("TaxiSetupObj_veiculoConfirmado", false);
			instance.placa = pref.getString("TaxiSetupObj_placa", "");
			instance.dataVencimentoCNH = pref.getString("TaxiSetupObj_data_vencimento_cnh", null);
			instance.modelo = pref.getString("TaxiSetupObj_modelo", "");
			instance.dataCadastro = pref.getString("TaxiSetupObj_data_cadastro", "");
			instance.ano_modelo = pref.getString("TaxiSetupObj_ano_modelo", "");
			instance.cadeirante = pref.getBoolean("TaxiSetupObj_cadeirante", false);
			instance.identityLogin = pref.getString("TaxiSetupObj_identityLogin", "");
			instance.sessionToken = pref.getString("TaxiSetupObj_sessionToken", "");
			instance.sessionTokenExpiresAt = pref.getString("TaxiSetupObj_sessionTokenExpiresAt", "");
			instance.enableSessionToken = pref.getBoolean("TaxiSetupObj_enableSessionToken", false);
			instance.permitirVencimentoCnhTaxista = pref.getBoolean("TaxiSetupObj_permitir_vencimento_cnh_taxista", false);
			instance.exibirBoasVindas = pref.getBoolean("TaxiSetupObj_exibir_boas_vindas", false);
			instance.statusVencimentoCNH = pref.getString("TaxiSetupObj_status_vencimento_cnh", null);
			instance.portaMalasGrande = pref.getBoolean("TaxiSetupObj_portaMalasGrande", false);
			instance.logado = pref.getBoolean("TaxiSetupObj_logado", false);
			// With nothing stored, the vehicle is taken to seat 5 passengers.
			instance.numeroPassageiros = pref.getInt("TaxiSetupObj_numeroPassageiros", 5);
			instance.vtr_bandeira = pref.getString("TaxiSetupObj_vtr_bandeira", "");
			instance.login = pref.getString("TaxiSetupObj_login", "");
			instance.senha = pref.getString("TaxiSetupObj_senha", "");
			instance.salvarSenha = pref.getBoolean("TaxiSetupObj_salvarSenha", false);
			instance.bandeira_id = pref.getString("TaxiSetupObj_bandeira_id", "");
			instance.taxistaID = pref.getString("TaxiSetupObj_taxistaID", "");
			// Any stored value other than the LIVRE data string becomes OCUPADO. A missing key
			// defaults to LIVRE.
			instance.statusTaxi = StatusTaxiEnum.LIVRE.getData().equals(pref.getString("TaxiSetupObj_statusTaxi", StatusTaxiEnum.LIVRE.getData())) ? StatusTaxiEnum.LIVRE : StatusTaxiEnum.OCUPADO;
			// A missing key is read as the INATIVO data string, which getEnumData converts back to
			// an enum value.
			instance.statusTaxista = StatusTaxistaEnum.getEnumData(pref.getString("TaxiSetupObj_statusTaxista", StatusTaxistaEnum.INATIVO.getData()));

			// 0 is the "absent" marker, so a stored id of 0 or below is treated as no active
			// challenge.
			int desafioAtivoId = pref.getInt("TaxiSetupObj_desafio_ativo_id", 0);
			if(desafioAtivoId > 0) {
				instance.desafioAtivoId = desafioAtivoId;
				instance.progressoDesafioAtivo = pref.getString("TaxiSetupObj_progresso_desafio_ativo", null);
			}

			// Default "0" keeps the message id non-null, and "0" sequence values keep
			// Integer.parseInt in hasMensagemNaoLida from failing on a fresh install.
			instance.mensagem_nao_lida_id = pref.getString("TaxiSetupObj_mensagem_nao_lida_id", "0");
			instance.conversa_nao_lida_id = pref.getString("TaxiSetupObj_conversa_nao_lida_id", "");
			instance.ultimo_sequencial_lido = pref.getString("TaxiSetupObj_ultimo_sequencial_lido", "0");
			instance.ultimo_sequencial = pref.getString("TaxiSetupObj_ultimo_sequencial", "0");
			instance.idUltimaNotificacao = pref.getInt(CONST_ID_ULTIMA_NOTIFICACAO, 0);
			instance.idUltimaNotificacaoVisualizada = pref.getInt(CONST_ID_ULTIMA_NOTIFICACAO_VISUALIZADA, 0);
			instance.saldoGanhos = pref.getFloat("TaxiSetupObj_saldoGanhos", 0);
			instance.saldoCreditos = pref.getFloat("TaxiSetupObj_saldoCreditos", 0);
			instance.nome = pref.getString("TaxiSetupObj_nome", "");
			instance.nome_bandeira = pref.getString("TaxiSetupObj_nome_bandeira", "");
			instance.apiToken = pref.getString("TaxiSetupObj_apiToken", "");

			String stringFiltrosPagamento = pref.getString("TaxiSetupObj_filtros_pagamento", "");
			// Util.ehVazio skips parsing when nothing is stored, so the filter arrays stay null
			// instead of being set to empty arrays.
			if (!Util.ehVazio(stringFiltrosPagamento)) {
				instance.filtros_pagamento = new Gson().fromJson(stringFiltrosPagamento, FiltroTaxistaObj[].class);
			}
			String stringFiltrosSolicitacao = pref.getString("TaxiSetupObj_filtros_solicitacao", "");
			if (!Util.ehVazio(stringFiltrosSolicitacao)) {
				instance.filtros_solicitacao = new Gson().fromJson(stringFiltrosSolicitacao, FiltroTaxistaObj[].class);
			}
			String stringJsonSolicitacoesIgnoradas = pref.getString("TaxiSetupObj_solicitacoes_ignoradas", "");
			if (!Util.ehVazio(stringJsonSolicitacoesIgnoradas)) {
				// Read as a raw ArrayList; the JSON written by salvar holds strings, which Gson
				// returns as String elements.
				instance.solicitacoesIgnoradas = new Gson().fromJson(stringJsonSolicitacoesIgnoradas, ArrayList.class);
			}

			String stringJsonDadosPendentes = pref.getString("TaxiSetupObj_dados_pendentes", "");
			if (!Util.ehVazio(stringJsonDadosPendentes)) {
				Gson gson = new Gson();
				instance.dadosPendentes = gson.fromJson(stringJsonDadosPendentes, ArrayList.class);
			}

			int fotoRostoId = pref.getInt("TaxiSetupObj_foto_rosto_id", 0);
			String fotoRostoUrl = pref.getString("TaxiSetupObj_foto_rosto_url", null);
			// Id 0 is the default for a missing key and means there is no photo. Any other id is
			// rebuilt as a string together with its stored URL.
			if (fotoRostoId == 0){
				instance.fotoRosto = null;
			} else {
				instance.fotoRosto = new BuscarCadastroTaxistaObj.BuscarCadastroTaxistaJson.FotoAnexo(String.valueOf(fotoRostoId), fotoRostoUrl);
			}

			Gson gson = new Gson();
			String stringJsonCategorias = pref.getString("TaxiSetupObj_categorias", "");
			if (!Util.ehVazio(stringJsonCategorias)){
				instance.categorias = gson.fromJson(stringJsonCategorias, String[].class);
			}
			String stringDescontoMaximo = pref.getString("TaxiSetupObj_desconto_maximo", "");
			// Stored text such as "15" becomes the Integer 15. An empty or missing value gives
			// null, matching the case where salvar skips the key.
			if(!Util.ehVazio(stringDescontoMaximo)) instance.desconto_maximo = Integer.valueOf(stringDescontoMaximo);
			else instance.desconto_maximo = null;

			// Tags crash reports with the loaded driver id; this can be "" when no driver has been
			// saved yet.
			CrashUtil.setUserId(instance.taxistaID);
			instance.uniqueInstallationId = pref.getString("TaxiSetupObj_uniqueInstallationId", null);
			instance.modeloCelular = pref.getString("TaxiSetupObj_modeloCelular", null);
		}
		return instance;
	}
	
	public String getVersao() {
		return versao;
	}

	/**
	 * Returns early when the value is unchanged and non-null, which avoids a needless preferences
	 * write. Only the version key is written, at once, without going through salvar.
	 */
	public void salvarVersao(Context ctx, String versao){
		if(versao != null && versao.equals(this.versao)) return;
		this.versao = versao;

		SharedPreferences pref = ctx.getSharedPreferences("SHARED_PREFS", ctx.MODE_PRIVATE);
		SharedPreferences.Editor ed = pref.edit();

		ed.putString("TaxiSetupObj_versao", versao);
		ed.apply();
	}

	public String getLastAuthPassword() {
		return lastAuthPassword;
	}

	/**
	 * Updates the field and writes only this key at once, so no salvar call is needed.
	 */
	public void salvarLastAuthPassword(Context ctx, String lastAuthPassword){
		this.lastAuthPassword = lastAuthPassword;
		SharedPreferences pref = ctx.getSharedPreferences("SHARED_PREFS", ctx.MODE_PRIVATE);
		SharedPreferences.Editor ed = pref.edit();

		ed.putString("TaxiSetupObj_last_auth_password", lastAuthPassword);
		ed.apply();
	}

	public String getPlaca() {
		return placa;
	}
	/**
	 * Most setters that call CrashUtil first record the new value as a crash-report key, then
	 * assign the field. They do not persist it.
	 */
	public void setPlaca(String placa) {
		CrashUtil.setString("placa", placa);
		this.placa = placa;
	}

	public String getDataVencimentoCNH() {
		return dataVencimentoCNH;
	}

	public void setDataVencimentoCNH(String dataVencimentoCNH) {
		CrashUtil.setString("dataVencimentoCNH", dataVencimentoCNH);
		this.dataVencimentoCNH = dataVencimentoCNH;
	}

	public String getStatusVencimentoCNH() {
		return statusVencimentoCNH;
	}

	public void setStatusVencimentoCNH(String statusVencimentoCNH) {
		CrashUtil.setString("statusVencimentoCNH", statusVencimentoCNH);
		this.statusVencimentoCNH = statusVencimentoCNH;
	}

	public boolean isPermitirVencimentoCNHTaxista() {
		return permitirVencimentoCnhTaxista;
	}

	public void setPermitirVencimentoCNHTaxista(boolean permitirCnhTaxista) {
		permitirVencimentoCnhTaxista = permitirCnhTaxista;
	}

	public Integer getNumeroPassageiros() {
		return numeroPassageiros;
	}

	public void setDatCadastro(String dataCadastro){
		this.dataCadastro = dataCadastro;
	}

	public String getDataCadastro(){
		return dataCadastro;
	}

	public void setNumeroPassageiros(Integer numeroPassageiros) {
		this.numeroPassageiros = numeroPassageiros;
	}

	public Boolean getCadeirante() {
		return cadeirante;
	}

	public void setCadeirante(Boolean cadeirante) {
		this.cadeirante = cadeirante;
	}

	public String getModelo() {
		return modelo;
	}
	public void setModelo(String modelo) {
		CrashUtil.setString("modelo", modelo);
		this.modelo = modelo;
	}
	public String getTaxistaID() {
		return taxistaID;
	}
	public void setTaxistaID(String taxistaID) {
		CrashUtil.setString("taxista_id", taxistaID);
		this.taxistaID = taxistaID;
	}
	/**
	 * Replaces a null status with LIVRE on read, so callers of this getter do not get null.
	 */
	public StatusTaxiEnum getStatus() {
		if(statusTaxi == null) statusTaxi = StatusTaxiEnum.LIVRE;
		return statusTaxi;
	}
	public void setStatus(StatusTaxiEnum status) {
		CrashUtil.setString("status", status != null ? status.getData() : "null");
		this.statusTaxi = status;
	}
	/**
	 * Compares the data strings of the two statuses rather than the enum references, reading the
	 * field directly instead of going through getStatus.
	 */
	public boolean isLivre() {
		return StatusTaxiEnum.LIVRE.getData().equals(this.statusTaxi.getData());
	}
	public boolean isOcupado() {
		return StatusTaxiEnum.OCUPADO.getData().equals(this.statusTaxi.getData());
	}
	public String getTaxistaLoginID() {
		return taxistaLoginID;
	}
	public void setTaxistaLoginID(String taxistaLoginID) {
		CrashUtil.setString("taxistaLoginID", taxistaLoginID);
		this.taxistaLoginID = taxistaLoginID;
	}

	public StatusTaxistaEnum getStatusTaxista() {
		return statusTaxista;
	}

	public void setStatusTaxista(StatusTaxistaEnum statusTaxista) {
		CrashUtil.setString("statusTaxista", statusTaxista != null ? statusTaxista.getData() : "null");
		this.statusTaxista = statusTaxista;
	}

	public String getIdentityLogin() {
		return identityLogin;
	}

	public void setIdentityLogin(String identityLogin) {
		this.identityLogin = identityLogin;
	}

	public String getSessionToken() {
		return sessionToken;
	}

	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	public String getSessionTokenExpiresAt() {
		return sessionTokenExpiresAt;
	}

	public void setSessionTokenExpiresAt(String sessionTokenExpiresAt) {
		this.sessionTokenExpiresAt = sessionTokenExpiresAt;
	}

	public Boolean getEnableSessionToken() {
		return enableSessionToken;
	}

	public void setEnableSessionToken(Boolean enableSessionToken) {
		this.enableSessionToken = enableSessionToken;
	}

	/**
	 * Counts the secure session as active only when both the token and the identity login are
	 * non-empty. enableSessionToken is not consulted here.
	 */
	public boolean isSessaoSegurancaAtiva() {
		return !Util.ehVazio(sessionToken) && !Util.ehVazio(identityLogin);
	}

	public String getLogin() {
		return login;
	}
	public void setLogin(String login) {
		this.login = login;
	}
	public boolean getLogado() {
		return logado;
	}
	public void setLogado(boolean logado) {
		CrashUtil.setBool("logado", logado);
		this.logado = logado;
	}
	public String getAno_modelo() {
		return ano_modelo;
	}

	public void setAno_modelo(String ano_modelo) {
		CrashUtil.setString("ano_modelo", ano_modelo);
		this.ano_modelo = ano_modelo;
	}

	public String getVtr_bandeira() {
		return vtr_bandeira;
	}

	public void setVtr_bandeira(String vtr_bandeira) {
		CrashUtil.setString("vtr_bandeira", vtr_bandeira);
		this.vtr_bandeira = vtr_bandeira;
	}

	public Boolean getVeiculoConfirmado() {
		return veiculoConfirmado;
	}
	public void setVeiculoConfirmado(Boolean veiculoConfirmado) {
		CrashUtil.setBool("veiculoConfirmado", veiculoConfirmado != null ? veiculoConfirmado : false);
		this.veiculoConfirmado = veiculoConfirmado;
	}
	public String getSenha() {
		return senha;
	}
	public void setSenha(String senha) {
		this.senha = senha;
	}

	public Boolean getPortaMalasGrande() {
		return portaMalasGrande;
	}

	public void setPortaMalasGrande(Boolean portaMalasGrande) {
		this.portaMalasGrande = portaMalasGrande;
	}

	public String getTaxistasAtivos() {
		return taxistasAtivos;
	}

	public void setTaxistasAtivos(String taxistasAtivos) {
		CrashUtil.setString("taxistasAtivos", taxistasAtivos);
		this.taxistasAtivos = taxistasAtivos;
	}

	public boolean getSalvarSenha() {
		return salvarSenha;
	}

	public void setSalvarSenha(boolean salvarSenha) {
		this.salvarSenha = salvarSenha;
	}

	public boolean isNegouAceiteTermos() {
		return negouAceiteTermos;
	}

	public void setNegouAceiteTermos(boolean negouAceiteTermos) {
		this.negouAceiteTermos = negouAceiteTermos;
	}

	/**
	 * Sets the same field as setBandeira_id but records it under the crash key "bandeiraId"
	 * instead of "bandeira_id".
	 */
	public void setBandeiraId(String bandeira_id) {
		CrashUtil.setString("bandeiraId", bandeira_id);
		this.bandeira_id = bandeira_id;
	}

    public String getBandeira_id() {
        return bandeira_id;
    }

    public void setBandeira_id(String bandeira_id) {
		CrashUtil.setString("bandeira_id", bandeira_id);
        this.bandeira_id = bandeira_id;
    }

	public String getAutoAceitarSolId() {
		return autoAceitarSolId;
	}

	public void setAutoAceitarSolId(String autoAceitarSolId) {
		this.autoAceitarSolId = autoAceitarSolId;
	}

	/**
	 * Runs logout in a fixed order. The cadastro data is cleared while getLogado() is still true,
	 * the token is expired while it is still known, and the last status is saved before
	 * statusTaxista is cleared. Finally salvar persists the reset fields, and null strings there
	 * remove their keys.
	 */
	public void doLogout(Context ctx){

		// Retira a inscrição no tópico da bandeira
		FirebaseMessaging.getInstance().unsubscribeFromTopic(ctx.getString(R.string.firebase_push_tag)+ getBandeira_id());

		// limpa os dados de cadastro
		if(getLogado()) {
			ManagerUtil.deleteFolderContentFromCache("cadastro_uploads", ctx);
			CadTaxiObj.carregar(ctx).apagar(ctx, true);
		}

		// Limpa os dados das áreas dinâmicas
		AreasDinamicasManager.getInstance(ctx).limparDados();
		DadosCondutorUtil.limparDiaUltimaConsulta(ctx);

		setNegouAceiteTermos(false);
		setLogado(false);
		// Assigned directly, so no crash-report key is updated for this change.
		statusTaxi = StatusTaxiEnum.LIVRE; // reinicia o status

		setNPSAcaoPendente(ctx, NPSAcaoPendenteEnum.NONE);

		setStatusVencimentoCNH(null);
		setPermitirVencimentoCNHTaxista(false);
		setDataVencimentoCNH(null);
		// The current token is handed to LoginFacade before the field is cleared; when no token
		// exists, the expiry call is skipped.
		if (!Util.ehVazio(getSessionToken())) {
			LoginFacade.expirarSessionToken(ctx,getSessionToken(), null);
		}
		setSessionToken(null);
		setSessionTokenExpiresAt(null);
		lastAuthPassword = null;

		SharedPreferences pref = ctx.getSharedPreferences("SHARED_PREFS", ctx.MODE_PRIVATE);
		SharedPreferences.Editor ed = pref.edit();
		// Saves the driver's status under the per-driver key so that a later isExibirBoasVindas
		// can tell whether the previous session was awaiting activation. This has to happen before
		// setStatusTaxista(null).
		ed.putString(String.format(PREF_ULTIMO_STATUS_TAXISTA, taxistaID), statusTaxista.getData());
		ed.apply();

		setStatusTaxista(null);

		setMensagem_nao_lida_id(null);
		setConversa_nao_lida_id(null);
		setUltimo_sequencial(null);
		setUltimo_sequencial_lido(null);

		// Writes the JSON for null at once. salvar then removes this key because the field is
		// null.
		setDadosPendentes(null, ctx);

		CamposEtapaCadastro.limparEtapasPendentes();

		// Persists the cleared fields; a null string passed to putString removes that key, so a
		// fresh process reads the defaults from carregar.
		salvar(ctx);
		ConfiguracaoTaxistaSetupObj.carregar(ctx).limparExigencias(ctx);
	}

    public FiltroTaxistaObj[] getFiltros_pagamento() {
        return filtros_pagamento;
    }

	public void setFiltros_pagamento(FiltroTaxistaObj[] filtros_pagamento) {
		// Only the number of filters, or "null", goes into crash reports, not the filter contents.
		CrashUtil.setString("filtros_pagamento_qtd", filtros_pagamento != null ? ""+filtros_pagamento.length : "null");
		this.filtros_pagamento = filtros_pagamento;
	}

	public FiltroTaxistaObj[] getFiltros_solicitacao() {
		return filtros_solicitacao;
	}

	public void setFiltros_solicitacao(FiltroTaxistaObj[] filtros_solicitacao) {
		CrashUtil.setString("filtros_solicitacao_qtd", filtros_solicitacao != null ? ""+filtros_solicitacao.length : "null");
		this.filtros_solicitacao = filtros_solicitacao;
	}

	public Integer getDesconto_maximo() {
		return desconto_maximo;
	}

	public void setDesconto_maximo(Integer desconto_maximo) {
		// A null discount is recorded as -1 in crash reports; the field itself keeps null.
		CrashUtil.setInt("desconto_maximo", desconto_maximo != null ? desconto_maximo : -1);
		this.desconto_maximo = desconto_maximo;
	}

	public void setMensagem_nao_lida_id(String mensagem_nao_lida_id) {
		this.mensagem_nao_lida_id = mensagem_nao_lida_id;
	}

	public String getMensagem_nao_lida_id() {
		return mensagem_nao_lida_id;
	}

	public void setUltimo_sequencial_lido(String ultimo_sequencial_lido) {
		this.ultimo_sequencial_lido = ultimo_sequencial_lido;
	}

	public String getUltimo_sequencial_lido() {
		return ultimo_sequencial_lido;
	}

	public void setUltimo_sequencial(String ultimo_sequencial) {
		this.ultimo_sequencial = ultimo_sequencial;
	}

	public String getUltimo_sequencial() {
		return ultimo_sequencial;
	}

	public void setIdUltimaNotificacao(Integer idUltimaNotificacao) {
		this.idUltimaNotificacao = idUltimaNotificacao;
	}

	/**
	 * Updates memory and writes only this key at once. The Integer is unboxed, so the argument
	 * must be non-null.
	 */
	public void salvarIdUltimaNotificacao(Context ctx, Integer idUltimaNotificacao){
		this.setIdUltimaNotificacao(idUltimaNotificacao);

		SharedPreferences pref = ctx.getSharedPreferences("SHARED_PREFS", ctx.MODE_PRIVATE);
		SharedPreferences.Editor ed = pref.edit();

		ed.putInt(CONST_ID_ULTIMA_NOTIFICACAO, idUltimaNotificacao);
		ed.apply();
	}

	public int getIdUltimaNotificacao() {
		return idUltimaNotificacao;
	}

	public void setIdUltimaNotificacaoVisualizada(int idUltimaNotificacaoVisualizada) {
		this.idUltimaNotificacaoVisualizada = idUltimaNotificacaoVisualizada;
	}

	/**
	 * Same pattern as salvarIdUltimaNotificacao, but for the id of the last notification the
	 * driver viewed.
	 */
	public void salvarIdUltimaNotificacaoVisualizada(Context ctx, int idUltimaNotificacaoVisualizada){
		this.setIdUltimaNotificacaoVisualizada(idUltimaNotificacaoVisualizada);

		SharedPreferences pref = ctx.getSharedPreferences("SHARED_PREFS", ctx.MODE_PRIVATE);
		SharedPreferences.Editor ed = pref.edit();

		ed.putInt(CONST_ID_ULTIMA_NOTIFICACAO_VISUALIZADA, idUltimaNotificacaoVisualizada);
		ed.apply();
	}

	public int getIdUltimaNotificacaoVisualizada() {
		return idUltimaNotificacaoVisualizada;
	}

	public void setConversa_nao_lida_id(String conversa_nao_lida_id) {
		this.conversa_nao_lida_id = conversa_nao_lida_id;
	}

	public String getConversa_nao_lida_id() {
		return conversa_nao_lida_id;
	}

	/**
	 * True only when a message id exists, a latest sequence is known, and either nothing has been
	 * read yet or the read sequence is lower. Example: read "3", latest "5" gives 3 < 5, so true;
	 * "5" and "5" gives false. After doLogout the latest sequence is null, so this returns false.
	 */
	public boolean hasMensagemNaoLida(){
		return mensagem_nao_lida_id != null && !Util.ehVazio(ultimo_sequencial) && (Util.ehVazio(ultimo_sequencial_lido) || (Integer.parseInt(ultimo_sequencial_lido) < Integer.parseInt(ultimo_sequencial)));
	}

	/**
	 * Derived from areaBloqueio; there is no separate stored flag.
	 */
	public boolean getTaxistaNaAreaBloqueio() {
		return areaBloqueio != null;
	}
	
	public void setAreaBloqueio(ConfiguracaoObj.AreaTaxista areaBloqueio) {
		this.areaBloqueio = areaBloqueio;
	}
	
	public ConfiguracaoObj.AreaTaxista getAreaBloqueio() {
		return areaBloqueio;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getNomeBandeira() {
		return nome_bandeira;
	}

	public void setNomeBandeira(String bandeira_nome) {
		this.nome_bandeira = bandeira_nome;
	}

	public String[] getCategorias() {
		return categorias;
	}

	public void setCategorias(String[] categorias) {
		 this.categorias =  categorias;
	}

	public void setSaldoCreditos(Float saldoCreditos){
		this.saldoCreditos = saldoCreditos;
	}

	public Float getSaldoCreditos(){
		return this.saldoCreditos;
	}

	public void setSaldoGanhos(Float saldoGanhos){
		this.saldoGanhos = saldoGanhos;
	}

	public Float getSaldoGanhos(){
		return this.saldoGanhos;
	}

	public String getAviso_credito() {
		return aviso_credito;
	}

	public void setAviso_credito(String aviso_credito) {
		this.aviso_credito = aviso_credito;
	}

	/**
	 * Case-insensitive, so "ACIONAR_RECARGA" also matches "acionar_recarga".
	 */
	public boolean isAvisoCreditoAcionarRecarga(){
		return AVISO_CREDITO_ACIONAR_RECARGA.equalsIgnoreCase(aviso_credito);
	}

	/**
	 * Needs both the server warning and the local display flag; setExibirAvisoCredito(false)
	 * suppresses the warning even while aviso_credito asks for a recharge.
	 */
	public boolean isExibirAvisoCreditoAcionarRecarga(){
		return exibir_acionar_recarga && isAvisoCreditoAcionarRecarga();
	}

	public boolean isAvisoCreditoSemCredito(){
		return AVISO_CREDITO_SEM_CREDITO.equalsIgnoreCase(aviso_credito);
	}

	public void setExibirAvisoCredito(boolean exibir){
		exibir_acionar_recarga = exibir;
	}

	public Integer getDesafioAtivoId() {
		return desafioAtivoId;
	}

	public void setDesafioAtivoId(Integer desafioAtivoId) {
		this.desafioAtivoId = desafioAtivoId;
	}

	public String getProgressoDesafioAtivo() {
		return progressoDesafioAtivo;
	}

	public void setProgressoDesafioAtivo(String progressoDesafioAtivo) {
		this.progressoDesafioAtivo = progressoDesafioAtivo;
	}

	public String getUniqueInstallationId() {
		return uniqueInstallationId;
	}

	public void setUniqueInstallationId(String uniqueInstallationId) {
		this.uniqueInstallationId = uniqueInstallationId;
	}

	public String getModeloCelular() {
		return modeloCelular;
	}

	public void setModeloCelular(String modeloCelular) {
		this.modeloCelular = modeloCelular;
	}

	/**
	 * NPS keys use the "NPSReview_" prefix and are read straight from preferences on each call,
	 * not from fields. A missing key means NONE.
	 */
	public NPSAcaoPendenteEnum getNPSAcaoPendente(Context ctx){
		SharedPreferences pref = ctx.getSharedPreferences("SHARED_PREFS", ctx.MODE_PRIVATE);

		return NPSAcaoPendenteEnum.toNPSAcaoPendenteEnum(pref.getString("NPSReview_acao_pendente", NPSAcaoPendenteEnum.NONE.toString()));
	}

	/**
	 * Returns an empty array unless an answer is PENDING. In that case it returns {nota,
	 * feedback}, with defaults "0" and "", for example {"8", "bom"}.
	 */
	public String[] getNPSRespostaPendente(Context ctx){
		String[] retornoArray = new String[0];

		if(getNPSAcaoPendente(ctx) == NPSAcaoPendenteEnum.PENDING){
			retornoArray = new String[]{"0", ""};
			SharedPreferences pref = ctx.getSharedPreferences("SHARED_PREFS", ctx.MODE_PRIVATE);
			retornoArray[0] = pref.getString("NPSReview_nota", "0");
			retornoArray[1] = pref.getString("NPSReview_feedback", "");
		}

		return retornoArray;
	}

	/**
	 * Choosing NONE also clears the score and feedback to "", so getNPSRespostaPendente will not
	 * find an old answer.
	 */
	public void setNPSAcaoPendente(Context ctx, NPSAcaoPendenteEnum novoValor){
		SharedPreferences pref = ctx.getSharedPreferences("SHARED_PREFS", ctx.MODE_PRIVATE);
		SharedPreferences.Editor ed = pref.edit();

		if(novoValor == NPSAcaoPendenteEnum.NONE){
			ed.putString("NPSReview_nota", "");
			ed.putString("NPSReview_feedback", "");
		}

		ed.putString("NPSReview_acao_pendente", novoValor.toString());
		ed.apply();
	}

	/**
	 * Marks the answer PENDING in one commit, then stores score and feedback in a second. The
	 * status is written before the answer text.
	 */
	public void setNPSAcaoPendente(Context ctx, String nota, String feedback){
		setNPSAcaoPendente(ctx, NPSAcaoPendenteEnum.PENDING);

		SharedPreferences pref = ctx.getSharedPreferences("SHARED_PREFS", ctx.MODE_PRIVATE);
		SharedPreferences.Editor ed = pref.edit();

		ed.putString("NPSReview_nota", nota);
		ed.putString("NPSReview_feedback", feedback);
		ed.apply();
	}

	public BuscarCadastroTaxistaObj.BuscarCadastroTaxistaJson.FotoAnexo getFotoRosto() {
		return fotoRosto;
	}

	public void setFotoRosto(BuscarCadastroTaxistaObj.BuscarCadastroTaxistaJson.FotoAnexo fotoRosto) {
		this.fotoRosto = fotoRosto;
	}

	public String getApiToken() {
		return apiToken;
	}

	public void setApiToken(String apiToken) {
		this.apiToken = apiToken;
	}

	/**
	 * Util.ehVazio covers both null and an empty list, so either case gives 0.
	 */
	public int getQuantidadeSolicitacoesIgnoradas(){
		return Util.ehVazio(solicitacoesIgnoradas) ? 0 : solicitacoesIgnoradas.size();
	}

	public void setSolicitacoesIgnoradas(ArrayList<String> solicitacoes_ignoradas){
		this.solicitacoesIgnoradas = solicitacoes_ignoradas;
	}

	public ArrayList<String> getSolicitacoesIgnoradas() {
		return solicitacoesIgnoradas;
	}

	/**
	 * Creates the list on first use. Duplicates are accepted, and nothing is persisted until
	 * salvar.
	 */
	public void adicionaSolicitacaoIgnorada(String nova_solicitacao_ignorada_id){
		if(this.solicitacoesIgnoradas == null) this.solicitacoesIgnoradas = new ArrayList<String>();

		this.solicitacoesIgnoradas.add(nova_solicitacao_ignorada_id);
	}

	/**
	 * Nulling the list, rather than emptying it, makes salvar remove the stored key.
	 */
	public void limparSolicitacoesIgnoradas(){
		this.solicitacoesIgnoradas = null;
	}

	/**
	 * A null status counts as not pending. Only AGUARDANDO_ATIVACAO and REJEITADO count as pending
	 * registrations.
	 */
	public boolean isStatusCadastroPendente() {
		if (statusTaxista == null)
			return false;

		return StatusTaxistaEnum.AGUARDANDO_ATIVACAO.equals(statusTaxista) || StatusTaxistaEnum.REJEITADO.equals(statusTaxista);
	}

	public void setExibirBoasVindas(boolean exibirBoasVindas) {
		this.exibirBoasVindas = exibirBoasVindas;
	}

	/**
	 * False unless the driver is ATIVO. Otherwise the cadastro settings must permit login while
	 * awaiting activation, and either the welcome flag is set or the status saved at the last
	 * logout was AGUARDANDO_ATIVACAO. Example: a driver who logged out while awaiting activation
	 * and is now ATIVO gets true without the flag.
	 */
	public boolean isExibirBoasVindas(Context ctx) {
		if (statusTaxista != StatusTaxistaEnum.ATIVO)
			return false;
		
		SharedPreferences pref = ctx.getSharedPreferences("SHARED_PREFS", ctx.MODE_PRIVATE);
		String statusUltimoLogin = pref.getString(String.format(PREF_ULTIMO_STATUS_TAXISTA, taxistaID), null);
		boolean aguardandoAtivacaoUltimoLogin = !Util.ehVazio(statusUltimoLogin) && StatusTaxistaEnum.AGUARDANDO_ATIVACAO.getData().equals(statusUltimoLogin);
		
		return ObterDadosCadastroObj.ObterDadosCadastroJson.carregar(ctx).isPermitirLoginAguardandoAtivacao() 
				&& (exibirBoasVindas || aguardandoAtivacaoUltimoLogin);
	}

	/**
	 * Updates the field and writes its JSON at once; a null list is written as the JSON for null
	 * rather than removed.
	 */
	public void setDadosPendentes(List<String> dadosPendentes, Context context){
		SharedPreferences pref = context.getSharedPreferences("SHARED_PREFS", context.MODE_PRIVATE);
		SharedPreferences.Editor ed = pref.edit();

		this.dadosPendentes = dadosPendentes;
		ed.putString("TaxiSetupObj_dados_pendentes", new Gson().toJson(dadosPendentes));
		ed.apply();
	}

	public List<String> getDadosPendentes(){
		return dadosPendentes;
	}

}
